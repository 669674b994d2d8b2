/*
 * Runs a cloud save of the attachments kept in the dialog's arguments and turns its outcome into a
 * result for the target. Subclass factories build those arguments with createArguments. runCommand
 * hands a SaveToCloudEvent to the access processor, and its access step reads the list back
 * through getAttaches for the data manager. The listener from getCallHandler maps each outcome to
 * onSaved, onCloudIsFull or onSaveError.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.util.reporter.AppReporter;

/**
 * Saves attachments of a letter to the user's cloud while a progress dialog shows. Success sends
 * RESULT_OK; a full cloud reports itself and sends RESULT_CANCELED; an error sends RESULT_CANCELED
 * with "retry" set, so that the target offers to try again. Every path dismisses the dialog.
 */
public abstract class SaveToCloudBaseProgress extends BaseCommandCompleteDialog {

    protected static final String EXTRA_ATTACHES = "extra_attaches";
    protected static final String EXTRA_PROGRESS_TEXT = "extra_progress_text";

    protected static Bundle createArguments(String progressText, ArrayList<Attach> attaches) {
        // The command arguments of the base class are extended with this dialog's text and list,
        // so both stay with the fragment when it is recreated.
        Bundle arguments = createCommandArguments(0, 0);
        arguments.putString(EXTRA_PROGRESS_TEXT, progressText);
        arguments.putSerializable(EXTRA_ATTACHES, attaches);
        return arguments;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A null text, as SaveOneAttachToCloudProgress passes, leaves the dialog's message
        // untouched.
        String text = getArguments() == null ? null : getArguments().getString(EXTRA_PROGRESS_TEXT);
        if (text != null && dialog instanceof ProgressDialog) {
            ((ProgressDialog) dialog).setMessage(text);
        }
        return dialog;
    }

    @SuppressWarnings("unchecked")
    protected List<Attach> getAttaches() {
        Object attaches = getArguments() == null ? null : getArguments().getSerializable(EXTRA_ATTACHES);
        // Missing arguments or a missing list give a new empty list, so this method never returns
        // null.
        return attaches == null ? new ArrayList<Attach>() : (List<Attach>) attaches;
    }

    @Override
    protected void runCommand() {
        getAccessProcessor().process(new SaveToCloudEvent(this));
    }

    private void onSaved() {
        AppReporter.getInstance(getContext()).createBuilder().withMessage(R.string.save_to_cloud_success).show();
        sendResult(Activity.RESULT_OK);
    }

    private void onCloudIsFull() {
        AppReporter.getInstance(getContext()).createBuilder().withMessage(R.string.save_to_cloud_cloud_full).asError().show();
        sendResult(Activity.RESULT_CANCELED);
    }

    private void onSaveError() {
        Intent data = new Intent();
        data.putExtra("retry", true);
        // No report is shown for an error; the Intent carries only the retry flag.
        sendResult(Activity.RESULT_CANCELED, data);
    }

    private static class SaveToCloudEvent extends FragmentAccessEvent<SaveToCloudBaseProgress, DataManager.SaveAttachToCloudListener> {

        private static final long serialVersionUID = 5203614972038471105L;

        protected SaveToCloudEvent(SaveToCloudBaseProgress progress) {
            super(progress);
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            // The list is read from the owner when access is granted, so the event itself keeps no
            // copy of the attachments.
            List<Attach> attaches = getOwnerOrThrow().getAttaches();
            getDataManagerOrThrow().saveAttachesToCloud(accessCallBackHolder, this, attaches);
        }

        @Override
        protected DataManager.SaveAttachToCloudListener getCallHandler(final SaveToCloudBaseProgress progress) {
            return new DataManager.SaveAttachToCloudListener() {
                @Override
                public void onSuccess(List<String> fileUrls, String cloudBaseUrl) {
                    progress.onSaved();
                    // Each callback lets the dialog send its result first and then dismisses it
                    // with state loss allowed, so the close still happens after the owner's state
                    // has been saved.
                    progress.dismissAllowingStateLoss();
                }

                @Override
                public void onCloudIsFull() {
                    progress.onCloudIsFull();
                    progress.dismissAllowingStateLoss();
                }

                @Override
                public void onError() {
                    progress.onSaveError();
                    progress.dismissAllowingStateLoss();
                }
            };
        }

        @Override
        public void onAccessDenied() {
            // On denied access or cancellation the dialog only closes; no result is sent from
            // here.
            getOwnerOrThrow().dismissAllowingStateLoss();
        }

        @Override
        public boolean onCancelled() {
            getOwnerOrThrow().dismissAllowingStateLoss();
            return true;
        }
    }
}
