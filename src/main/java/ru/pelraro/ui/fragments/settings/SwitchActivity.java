package ru.pelraro.ui.fragments.settings;

import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * A settings screen whose action bar holds an on-off switch for the whole screen. The switch is
 * saved under the key of the screen's first preference with the suffix "_enabled".
 */
public abstract class SwitchActivity extends BaseSettingsActivity implements CompoundButton.OnCheckedChangeListener {

    private Switch switchView;

    protected void setupSwitch() {
        switchView = new Switch(this);
        switchView.setChecked(prefs(this).getBoolean(getSwitchKey(), false));
        switchView.setOnCheckedChangeListener(this);
        if (getActionBar() != null) {
            getActionBar().setDisplayShowCustomEnabled(true);
            getActionBar().setCustomView(switchView);
        }
    }

    protected boolean isSwitchChecked() {
        return switchView != null && switchView.isChecked();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        prefs(this).edit().putBoolean(getSwitchKey(), isChecked).apply();
    }

    private String getSwitchKey() {
        return getPreferenceScreen().getPreference(0).getKey() + "_enabled";
    }
}
