/*
 * Welcome step showing WelcomeFragment under the add-your-email title; unlike permission steps it
 * may be skipped and keeps a back-stack entry.
 */
package ru.pelraro.ui.welcome.factory;

import androidx.fragment.app.Fragment;

import com.my.mail.R;

import ru.pelraro.ui.fragments.mailbox.WelcomeFragment;

public class WelcomeFragmentFactory extends FragmentFactory {

    @Override
    public Fragment createFragment() {
        // A fresh fragment is built on every call, so repeated calls never share one instance.
        return new WelcomeFragment();
    }

    @Override
    public boolean isSkippable() {
        return true;
    }

    @Override
    public int getTitleResId() {
        return R.string.add_your_email;
    }

    @Override
    public boolean isBackStackEnabled() {
        return true;
    }
}
