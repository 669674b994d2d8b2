/*
 * Runs the unsubscribe edit for the letters of an EditorFactory behind a dialog. submitAccessEvent
 * hands an UnsubscribeEvent to the access processor. Its access step builds a flags editor from
 * the owner's factory and the data manager, sets the event as the callback and applies it. The
 * completion listener then reports, closes the dialog and answers the target.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;

import com.my.mail.R;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.util.reporter.AppReporter;

/**
 * Unsubscribes from the letters of an EditorFactory (sets their unsubscribe flag) without asking.
 * On completion it tells the user, closes itself and sends RESULT_OK to the result target.
 */
public class UnsubscribeCompleteDialog extends EntityEditorCompleteDialog {

    public static BaseCommandCompleteDialog newInstance(EditorFactory factory) {
        BaseCommandCompleteDialog dialog = new UnsubscribeCompleteDialog();
        dialog.setArguments(createArguments(factory));
        return dialog;
    }

    @Override
    protected void submitAccessEvent() {
        getAccessProcessor().process(new UnsubscribeEvent(this));
    }

    private static class UnsubscribeEvent extends FragmentAccessEvent<UnsubscribeCompleteDialog, DataManager.OnCompleteListener> {

        private static final long serialVersionUID = -1290370514726305537L;

        UnsubscribeEvent(UnsubscribeCompleteDialog dialog) {
            super(dialog);
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            // The editor factory is read from the owner when access is granted, not kept in the
            // event.
            getOwnerOrThrow().getEditorFactory().edit(getDataManagerOrThrow())
                    .setCallback(this)
                    .withAccessCallBack(accessCallBackHolder)
                    .applyFlagsEditor();
        }

        @Override
        public boolean onCancelled() {
            // The owner may already be gone when the cancel arrives, so it is null-checked here
            // instead of using getOwnerOrThrow.
            DialogFragment dialog = getOwner();
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
            }
            return true;
        }

        @Override
        protected DataManager.OnCompleteListener getCallHandler(final UnsubscribeCompleteDialog dialog) {
            return new DataManager.OnCompleteListener() {
                @Override
                public void onCompleted() {
                    AppReporter.getInstance(dialog.getContext()).createBuilder()
                            .withMessage(R.string.unsubscribe_done).show();
                    dialog.dismissAllowingStateLoss();
                    // onDetach runs after the dismissal and before sendResult, which still uses
                    // the dialog captured by this listener.
                    onDetach();
                    // No Intent goes with RESULT_OK, so the target learns only that the
                    // unsubscribe finished.
                    dialog.sendResult(Activity.RESULT_OK, null);
                }
            };
        }
    }
}
