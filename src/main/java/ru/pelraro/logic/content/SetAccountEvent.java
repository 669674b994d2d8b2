/*
 * Access event that switches the data manager to a chosen profile and reacts to the auth dialog
 * buttons. access sets the profile through an action built without the authorized access check,
 * and a denied auth access shows the dialog through the invoker. Disconnect logs the profile out
 * with this event as the listener, and onLogout restarts the splash screen with that login unless
 * it was the last account.
 */
package ru.pelraro.logic.content;

import android.app.Activity;

import java.io.Serializable;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailapp.SplashScreenActivity;

public abstract class SetAccountEvent<T extends Activity> extends AuthAccessEvent<T> implements Serializable, DataManager.LogoutLastAccountListener {

    private static final long serialVersionUID = 2760691669111855038L;
    /**
     * Transient, so it is null after deserialization, and a denied access then shows no dialog.
     */
    private transient AuthDialogInvoker authDialogInvoker;
    private MailboxProfile mProfile;

    public SetAccountEvent(T activity, AuthDialogInvoker authDialogInvoker, MailboxProfile profile) {
        super(activity);
        this.mProfile = profile;
        this.authDialogInvoker = authDialogInvoker;
    }

    @Override
    public void access(AccessCallBackHolder callback) throws AccessibilityException {
        final CommonDataManager dataManager = getDataManager();
        new ActionBuilderImpl<>(getActivity(), dataManager).withoutAuthorizedAccessCheck().doAction(new ActionBuilder.AccessAction() {
            @Override
            public void run() throws AccessibilityException {
                dataManager.setProfile(mProfile);
            }
        });
    }

    protected CommonDataManager getDataManager() {
        return CommonDataManager.from(getActivity());
    }

    @Override
    public void onAuthAccessDenied(AccessCallBack callback, final MailboxProfile profile) {
        if (authDialogInvoker != null) {
            authDialogInvoker.showAuthDialog(profile);
        }
    }

    public void onSignInButtonClick() {
        // The same profile switch as access, but called directly without the action builder.
        getDataManager().setProfile(mProfile);
    }

    public void onDisconnectButtonClick() {
        getDataManager().logoutLastAccount(mProfile, this);
    }

    @Override
    public void onLogout(MailboxProfile profile, boolean lastAccount) {
        if (!lastAccount) {
            restartWithLogin(profile.getLogin());
        }
    }

    private void restartWithLogin(String login) {
        Activity activity = getActivity();
        // With no activity attached, both the restart and the finish are skipped.
        if (activity != null) {
            SplashScreenActivity.startLogout(activity, login);
            activity.finish();
        }
    }

    protected String getLogin() {
        return mProfile.getLogin();
    }

    public void onCancelButtonClick() {
        //Do nothing
    }
}
