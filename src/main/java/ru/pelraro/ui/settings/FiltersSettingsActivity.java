package ru.pelraro.ui.settings;

import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.fragments.mailbox.FiltersSettingsFragment;

/**
 * Hosts FiltersSettingsFragment for the account named by "account_login", or for the current
 * account when the intent names none.
 */
public class FiltersSettingsActivity extends BaseMailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        if (savedInstanceState == null) {
            String login = getIntent().getStringExtra("account_login");
            if (login == null) {
                login = CommonDataManager.from(this).getCurrentLogin();
            }
            replaceFragment(R.id.fragment_container, FiltersSettingsFragment.newInstance(login));
        }
    }
}
