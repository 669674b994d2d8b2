/*
 * Progress dialog that deletes an account's filters through the data manager and reports how it
 * went. runCommand queues a DeleteFilterEvent on the access processor. The event reads the account
 * name and filters from this fragment's arguments and calls DataManager.deleteFilter with a
 * listener from getCallHandler. On success a toast is shown and result -1 goes to the target. On
 * error a toast is shown, the error goes to analytics and no result is sent. Each event callback
 * shown here dismisses the dialog.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;
import android.widget.Toast;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;

public class DeleteFilterProgress extends BaseCommandCompleteDialog {

    public static DeleteFilterProgress newInstance(String accountName, String... filters) {
        DeleteFilterProgress progress = new DeleteFilterProgress();
        // Request code 0 is stored in the command arguments. The filter-deleting string is passed
        // as the title.
        progress.setArguments(createArguments(0, R.string.filter_deleting_progress, accountName, filters));
        return progress;
    }

    protected static Bundle createArguments(int requestCode, int title, String accountName, String... filters) {
        Bundle arguments = createCommandArguments(requestCode, title);
        arguments.putStringArray("filters", filters);
        arguments.putString("account_name", accountName);
        return arguments;
    }

    @Override
    protected void runCommand() {
        getAccessProcessor().process(new DeleteFilterEvent(this));
    }

    private void onDeleteSuccess() {
        Toast.makeText(getActivity(), R.string.delete_filter_status_ok, Toast.LENGTH_SHORT).show();
        // -1 is Activity.RESULT_OK, so the target learns that the filters were removed.
        sendResult(-1);
    }

    private void onDeleteError(String error) {
        Toast.makeText(getActivity(), R.string.delete_filter_status_error, Toast.LENGTH_SHORT).show();
        // No result is sent here, so the target hears only about success.
        MailAppDependencies.analytics(getActivity()).settingsFiltersError(error);
    }

    /**
     * The event keeps only its owner fragment. Account and filters are read from the owner's
     * arguments when access happens rather than being copied into the event.
     */
    private static class DeleteFilterEvent extends FragmentAccessEvent<DeleteFilterProgress, DataManager.DeleteFilterListener> {
        private static final long serialVersionUID = -5753297406902400706L;

        protected DeleteFilterEvent(DeleteFilterProgress progress) {
            super(progress);
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            // These keys match the ones written by createArguments. The same keys are used by
            // DeleteFilterDialog.
            Bundle arguments = getOwnerOrThrow().getArguments();
            getDataManagerOrThrow().deleteFilter(accessCallBackHolder, this, arguments.getString("account_name"), arguments.getStringArray("filters"));
        }

        @Override
        public boolean onCancelled() {
            // The owner can be absent by the time cancellation arrives, so it is null-checked
            // before dismissing.
            DeleteFilterProgress progress = getOwner();
            if (progress != null)
                progress.dismissAllowingStateLoss();
            return true;
        }

        @Override
        protected void onAccess(DeleteFilterProgress deleteFilterProgress) {
            super.onAccess(deleteFilterProgress);
            // super.onAccess runs first, then the progress dialog is closed.
            deleteFilterProgress.dismissAllowingStateLoss();
        }

        @Override
        public void onAccessDenied() {
            getOwnerOrThrow().dismissAllowingStateLoss();
        }

        @Override
        protected DataManager.DeleteFilterListener getCallHandler(DeleteFilterProgress progress) {
            // Each callback runs the fragment's handler before dismissing, so the toast and
            // analytics still have the activity available.
            return new DataManager.DeleteFilterListener() {
                @Override
                public void onSuccess() {
                    progress.onDeleteSuccess();
                    progress.dismissAllowingStateLoss();
                }

                @Override
                public void onError(String error) {
                    progress.onDeleteError(error);
                    progress.dismissAllowingStateLoss();
                }
            };
        }
    }
}
