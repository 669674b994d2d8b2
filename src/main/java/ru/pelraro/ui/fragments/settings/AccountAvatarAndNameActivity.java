package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.ui.BaseMailActivity;

/**
 * Hosts AccountAvatarAndNameFragment, where the accounts' avatars and names are changed.
 */
public class AccountAvatarAndNameActivity extends BaseMailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        // After recreation the fragment manager restores the fragment, so it is added only once.
        if (savedInstanceState == null) {
            replaceFragment(R.id.fragment_container, new AccountAvatarAndNameFragment());
        }
    }
}
