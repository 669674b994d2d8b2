/*
 * Marks every permission step of the welcome flow as not skippable and gives it the
 * permission-screen title, leaving fragment creation and back-stack handling to subclasses.
 */
package ru.pelraro.ui.welcome.factory;

import com.my.mail.R;

public abstract class BasePermissionFragmentFactory extends FragmentFactory {
    @Override
    public boolean isSkippable() {
        return false;
    }

    @Override
    public int getTitleResId() {
        return R.string.permission_activity_title;
    }
}
