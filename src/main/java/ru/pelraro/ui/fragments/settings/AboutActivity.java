/*
 * Builds its preference screen in code rather than from XML. The screen holds one non-selectable
 * entry, with the app name as its title and the installed version name as its summary.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.my.mail.R;

/**
 * The app's name and version.
 */
public class AboutActivity extends BaseSettingsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mapp_set_other_about);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        setPreferenceScreen(screen);

        Preference version = new Preference(this);
        version.setTitle(R.string.about_dialog_app_name);
        version.setSummary(getVersionName());
        version.setSelectable(false);
        screen.addPreference(version);
    }

    private String getVersionName() {
        try {
            // Looks up this app's own package; flags of 0 are enough to read versionName.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the version line is left blank instead of the screen failing.
            return "";
        }
    }
}
