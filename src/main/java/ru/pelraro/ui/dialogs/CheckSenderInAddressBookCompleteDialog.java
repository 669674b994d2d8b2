/*
 * Works out how marking mails as spam proceeds. submitAccessEvent either runs CheckSendersEvent,
 * which asks the editor factory for senders found in the address book. Or, with the confirmation
 * off, it calls onSendersChecked(null) directly. onSendersChecked picks the next dialog, passes it
 * this dialog's target and request code, adds it, and dismisses this one. The event keeps the
 * dialog as its owner: a cancel dismisses the dialog, and the answer hands off before the event
 * completes.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;
import android.text.TextUtils;

import com.my.mail.R;

import java.util.Collection;

import ru.pelraro.logic.cmd.GetEmailsInAddressbookCmd;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;

/**
 * Marks the edited mails as spam, first checking (when the spam confirmation is on) whether their
 * senders are in the address book: if some are, the user is asked to confirm
 * (MarkSpamAddressbookDialog); otherwise spam is marked at once, with undo (MarkSpamCompleteDialog).
 * Either dialog reports to this dialog's result target.
 */
public class CheckSenderInAddressBookCompleteDialog extends UndoableCompleteDialog {

    private static final String KEY_CONFIRMATION_ENABLED = "extra_spam_confirmation_enabled";

    public static CheckSenderInAddressBookCompleteDialog newInstance(EditorFactory editorFactory,
            UndoStringProvider stringProvider, UndoPreparedListener listener) {
        // This form always turns the address book confirmation on.
        return newInstance(editorFactory, true, stringProvider, listener);
    }

    public static CheckSenderInAddressBookCompleteDialog newInstance(EditorFactory editorFactory,
            boolean confirmationEnabled, UndoStringProvider stringProvider, UndoPreparedListener listener) {
        CheckSenderInAddressBookCompleteDialog dialog = new CheckSenderInAddressBookCompleteDialog();
        // The flag goes into the same bundle as the undoable arguments, after they are built.
        Bundle args = createUndoableArguments(editorFactory, stringProvider, listener);
        args.putBoolean(KEY_CONFIRMATION_ENABLED, confirmationEnabled);
        dialog.setArguments(args);
        return dialog;
    }

    private boolean isConfirmationEnabled() {
        // A missing flag reads as false, which skips the address book check.
        return getArguments().getBoolean(KEY_CONFIRMATION_ENABLED);
    }

    @Override
    protected void submitAccessEvent() {
        if (isConfirmationEnabled()) {
            // Runs through the host activity's accessor, as set up by
            // AbstractAccessDialogFragment; the answer comes back later through the event's call
            // handler.
            getAccessProcessor().process(new CheckSendersEvent(this));
        } else {
            onSendersChecked(null);
        }
    }

    /**
     * Senders found in the address book (null or empty: none) decide the next dialog.
     */
    void onSendersChecked(Collection<String> sendersInAddressBook) {
        ResultReceiverDialog next;
        // Null and empty are treated alike: no sender to warn about, so spam is marked at once
        // with undo.
        if (sendersInAddressBook == null || sendersInAddressBook.isEmpty()) {
            next = MarkSpamCompleteDialog.newInstance(getEditorFactory(), getUndoStringProvider(),
                    getUndoPreparedListener());
        } else {
            // The senders are joined with ", " into the string's placeholder, so two senders a and
            // b appear as "a, b".
            String message = getString(R.string.mark_spam_addressbook_message,
                    TextUtils.join(", ", sendersInAddressBook));
            // The confirmation gets only the message and the editor factory, not the undo provider
            // or the listener.
            next = MarkSpamAddressbookDialog.newInstance(message, getEditorFactory());
        }
        // The next dialog reports to this dialog's own target under the same request code, so the
        // caller's result handling stays the same.
        next.setTarget(getTargetFragment(), getRequestCode());
        // Committing allows state loss, so the handoff still happens after the host has saved its
        // state; this dialog is dismissed only after the next one is added.
        getFragmentManager().beginTransaction().add(next, "MarkSpam").commitAllowingStateLoss();
        dismissAllowingStateLoss();
    }

    /**
     * Receives the progress of the address book check, which runs without a visible progress.
     */
    public static class ProgressHandler implements ProgressListener<GetEmailsInAddressbookCmd.ProgressData> {

        /**
         * Does nothing with the progress data.
         */
        @Override
        public void updateProgress(GetEmailsInAddressbookCmd.ProgressData data) {
        }
    }

    private static class CheckSendersEvent
            extends FragmentAccessEvent<CheckSenderInAddressBookCompleteDialog, DataManager.GetSenderInAddressBookListener> {

        private static final long serialVersionUID = 4418290367519245733L;

        CheckSendersEvent(CheckSenderInAddressBookCompleteDialog dialog) {
            super(dialog);
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            // The owner's editor factory runs the check against the data manager, with a
            // ProgressHandler that ignores progress.
            getOwnerOrThrow().getEditorFactory().checkSpamSenderInAddressbook(getDataManagerOrThrow(),
                    accessCallBackHolder, this, new ProgressHandler());
        }

        @Override
        public boolean onCancelled() {
            // The owner may already be gone, and is then left alone; true is returned either way.
            CheckSenderInAddressBookCompleteDialog dialog = getOwner();
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
            }
            return true;
        }

        @Override
        protected DataManager.GetSenderInAddressBookListener getCallHandler(
                final CheckSenderInAddressBookCompleteDialog dialog) {
            return new DataManager.GetSenderInAddressBookListener() {
                @Override
                public void onSenders(Collection<String> foundProfile) {
                    // The handler holds the dialog it was made for; the handoff in
                    // onSendersChecked runs before the event is marked complete.
                    dialog.onSendersChecked(foundProfile);
                    CheckSendersEvent.this.onEventComplete();
                }
            };
        }
    }
}
