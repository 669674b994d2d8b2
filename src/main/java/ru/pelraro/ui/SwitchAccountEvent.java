/*
 * Account-switch event that targets an Activity. It resets the data manager's current folder id to
 * 0 after access succeeds and after a sign-in click. On cancel it notifies an optional listener.
 */
package ru.pelraro.ui;

import android.app.Activity;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AuthDialogInvoker;
import ru.pelraro.logic.content.SetAccountEvent;

public class SwitchAccountEvent extends SetAccountEvent<Activity> {
    private static final long serialVersionUID = -4559533904620414283L;

    /**
     * Transient, so it is not serialized and is null after deserialization; the null check in
     * onCancelButtonClick then skips the callback.
     */
    private transient AccountCanceledListener accountCanceledListener = null;

    public SwitchAccountEvent(Activity target, AuthDialogInvoker authDialogInvoker, AccountCanceledListener accountCanceledListener, MailboxProfile profile) {
        super(target, authDialogInvoker, profile);
        this.accountCanceledListener = accountCanceledListener;
    }

    @Override
    public void access(AccessCallBackHolder parent) throws AccessibilityException {
        super.access(parent);
        // Reached only when super.access returns without throwing.
        getDataManager().setCurrentFolderId(0l);
    }

    @Override
    public void onSignInButtonClick() {
        super.onSignInButtonClick();
        getDataManager().setCurrentFolderId(0l);
    }

    @Override
    public void onCancelButtonClick() {
        super.onCancelButtonClick();
        // The listener may be null, in which case cancel does nothing beyond the base handling.
        if (accountCanceledListener != null) {
            accountCanceledListener.onAccountCanceled();
        }
    }
}
