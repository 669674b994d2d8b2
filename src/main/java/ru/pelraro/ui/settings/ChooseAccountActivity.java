package ru.pelraro.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * Lets the user pick one of the signed-in accounts that the visibility controller named by the
 * intent enables. The picked login goes back as RESULT_OK under ACCOUNT_LOGIN; what the choice is
 * for is named by the intent's R.string.extra_action extra (an Action name).
 */
public class ChooseAccountActivity extends AccountsVisibilityActivity {

    public static final String ACCOUNT_LOGIN = "account_login";

    /**
     * What an account is chosen for.
     */
    public enum Action {
        QR
    }

    @Override
    protected String getActivityTitle() {
        String header = getIntent().getStringExtra("header_text");
        return TextUtils.isEmpty(header) ? getString(R.string.choose_account) : header;
    }

    @Override
    protected void addProfileCategory(PreferenceScreen preferenceScreen, MailboxProfile profile, int index) {
        PreferenceCategory category = new PreferenceCategory(this);
        preferenceScreen.addPreference(category);

        Preference preference = new Preference(this);
        preference.setTitle(profile.getLogin());
        preference.setEnabled(isAccountEnabled(profile.getLogin()));
        preference.setOnPreferenceClickListener(p -> {
            onAccountChosen(profile.getLogin());
            return true;
        });
        category.addPreference(preference);
    }

    private void onAccountChosen(String login) {
        setResult(Activity.RESULT_OK, new Intent().putExtra(ACCOUNT_LOGIN, login));
        finish();
    }

    /**
     * A line under an accounts list with the given text and, when iconRes is not 0, the icon
     * before it.
     */
    public static View createFooterView(Activity activity, String text, int iconRes) {
        TextView footer = new TextView(activity);
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.choose_account_footer_padding);
        footer.setPadding(padding, padding, padding, padding);
        footer.setText(text);
        footer.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        footer.setCompoundDrawablePadding(padding);
        return footer;
    }
}
