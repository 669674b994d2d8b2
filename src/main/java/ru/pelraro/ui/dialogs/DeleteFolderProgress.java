/*
 * Progress dialog that deletes one mailbox folder through the data manager. The folder travels in
 * the fragment's arguments under "extra_folder". runCommand queues a DeleteFolderEvent, which
 * reads the folder back and calls DataManager.deleteFolder with a ChangeFolderListener. Success
 * shows a message and sends result -1 to the target. A missing folder or an error shows its own
 * message and reports analytics, with no result. If access to the folder is denied, the event
 * instead sends result 101 with the folder in an Intent and shows an error. Messages go through
 * AppReporter rather than toasts.
 */
package ru.pelraro.ui.dialogs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.my.mail.R;

import java.io.Serializable;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.util.reporter.AppReporter;

public class DeleteFolderProgress extends BaseCommandCompleteDialog {

    public static DeleteFolderProgress newInstance(MailBoxFolder folder) {
        DeleteFolderProgress progress = new DeleteFolderProgress();
        // Request code 0 is passed, and the folder-deleting string is passed as the second
        // argument.
        progress.setArguments(createArguments(0, R.string.folder_deleting_progress, folder));
        return progress;
    }

    /**
     * Both ints are passed straight to createCommandArguments as request code and title. The
     * folder is stored as a Serializable under "extra_folder".
     */
    protected static Bundle createArguments(final int code, final int errorMessage, MailBoxFolder mailBoxFolder) {
        Bundle arguments = createCommandArguments(code, errorMessage);
        arguments.putSerializable("extra_folder", mailBoxFolder);
        return arguments;
    }

    @Override
    protected void runCommand() {
        getAccessProcessor().process(new DeleteFolderEvent(this));
    }

    private void onDeleteSuccess() {
        showMessage(R.string.delete_folder_status_ok);
        // -1 is Activity.RESULT_OK.
        sendResult(-1);
    }

    /**
     * Uses the same analytics call as onDeleteError but a different user message. No result is
     * sent to the target.
     */
    private void onDeleteNotExist(String error) {
        showMessage(R.string.delete_folder_status_not_exist);
        MailAppDependencies.analytics(getContext()).settingsFoldersError(error);
    }

    private void onDeleteError(String error) {
        showMessage(R.string.delete_folder_status_error);
        MailAppDependencies.analytics(getContext()).settingsFoldersError(error);
    }

    /**
     * Uses getContext, so it has to run before the callbacks dismiss the fragment.
     */
    private void showMessage(int message) {
        AppReporter.getInstance(getContext()).createBuilder().withMessage(message).show();
    }

    private static class DeleteFolderEvent extends FragmentAccessEvent<DeleteFolderProgress, DataManager.ChangeFolderListener> {

        private static final long serialVersionUID = -8745089087703422957L;

        protected DeleteFolderEvent(DeleteFolderProgress progress) {
            super(progress);
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            // Casts back the Serializable stored by createArguments under the same key.
            final MailBoxFolder folder = (MailBoxFolder) getOwnerOrThrow().getArguments().getSerializable("extra_folder");
            final DataManager dm = getDataManagerOrThrow();
            dm.deleteFolder(accessCallBackHolder, folder, this);
        }

        @Override
        protected DataManager.ChangeFolderListener getCallHandler(DeleteFolderProgress progress) {
            // Each of the three outcomes runs the fragment's handler before dismissing, so
            // showMessage still has a context.
            return new DataManager.ChangeFolderListener() {
                @Override
                public void onSuccess() {
                    progress.onDeleteSuccess();
                    progress.dismissAllowingStateLoss();
                }

                @Override
                public void onFolderNotExist(String error) {
                    progress.onDeleteNotExist(error);
                    progress.dismissAllowingStateLoss();
                }

                @Override
                public void onError(String error) {
                    progress.onDeleteError(error);
                    progress.dismissAllowingStateLoss();
                }
            };
        }

        @Override
        public void onAccessed() {
            super.onAccessed();
            // The owner may already be gone, so it is checked before dismissing.
            DeleteFolderProgress o = getOwner();
            if (o != null) {
                o.dismissAllowingStateLoss();
            }
        }

        @Override
        protected void onAccess(DeleteFolderProgress deleteFolderProgress) {
            super.onAccess(deleteFolderProgress);
            deleteFolderProgress.dismissAllowingStateLoss();
        }

        @Override
        public void onAccessDenied() {
            getOwnerOrThrow().dismissAllowingStateLoss();
        }

        @Override
        public void onFolderAccessDenied(final AccessCallBack callback, final MailBoxFolder folder) {
            final DeleteFolderProgress owner = getOwnerOrThrow();
            owner.dismissAllowingStateLoss();
            final Intent data = new Intent();
            // The cast picks the putExtra(String, Serializable) overload, which matches how the
            // folder is stored in the arguments.
            data.putExtra("extra_folder", (Serializable) folder);
            owner.sendResult(101, data);
            // The application context is used because the owner has just been dismissed. If it is
            // null, the error message is skipped, but the result has already been sent.
            final Context context = getAppContext();
            if (context != null) {
                AppReporter.getInstance(context).createBuilder().withMessage(R.string.delete_folder_status_error).asError().show();
            }
            setLogicallyComplete(true);
        }

        @Override
        public boolean onCancelled() {
            DeleteFolderProgress progress = getOwner();
            if (progress != null) {
                progress.dismissAllowingStateLoss();
            }
            return true;
        }
    }
}
