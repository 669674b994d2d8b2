/*
 * Asks the user to confirm marking every message in one folder as read. newInstance stores the
 * folder id, plate id, lower-cased plate location and unread count in the arguments. Showing the
 * dialog records the plate action and logs analytics. Confirming sends a mark command with the
 * folder's server last-modified value through the request arbiter. A static observer on the main
 * thread handles the result: success forces an account sync, and any other outcome shows an error
 * or an offline warning.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.my.mail.R;

import java.util.Locale;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.sync.MarkSyncOperation;
import ru.pelraro.data.cmd.server.MarkAllMessageCommand;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.DefaultDataManagerImpl;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.ui.fragments.adapter.PlateStatePreference;
import ru.pelraro.ui.presentation.Plate;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.NetworkUtils;

@LogConfig(logLevel = Level.D, logTag = "MarkAllAsReadDialog")
public class MarkAllAsReadDialog extends RepeatingDialog {

    private static final Log logger = Log.getLog(MarkAllAsReadDialog.class);

    private CommonDataManager dataManager;

    /**
     * The dialog is non-cancelable, so only its buttons close it. The plate location is
     * lower-cased with Locale.ENGLISH so that the analytics value does not depend on the device
     * locale.
     */
    public static MarkAllAsReadDialog newInstance(long folderId, Plate plate, int unreadCount) {
        MarkAllAsReadDialog dialog = new MarkAllAsReadDialog();
        dialog.setCancelable(false);
        Bundle bundle = argumentsBuilder()
                .setFolderId(folderId)
                .setTitle(R.string.notification_action_mark_all_read)
                .setMessage(R.string.mark_all_as_read_confirm).build();
        bundle.putString("plate_id", plate.getId());
        bundle.putString("plate_location", plate.getLocation().toString().toLowerCase(Locale.ENGLISH));
        bundle.putInt("unread_count", unreadCount);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected String getMessage() {
        // The message resource is a format string, and the unread count is its argument; for a
        // count of 12, the number 12 is inserted into the confirmation text.
        return getString(getArguments().getInt("message"), getUnreadCount());
    }

    private long getFolderId() {
        return getArguments().getLong("folder_id");
    }

    private String getPlateId() {
        return getArguments().getString("plate_id");
    }

    private int getUnreadCount() {
        return getArguments().getInt("unread_count");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataManager = CommonDataManager.from(activity);
    }

    @Override
    protected void performAction() {
        // Runs the base confirmation hook before starting the command.
        onConfirmed();
        markAllAsRead();
    }

    @Override
    protected void onDialogShown() {
        // Records the performed action for this plate id in the plate preferences before the base
        // class handles the shown event, then logs the first-action analytics.
        new PlateStatePreference(getContext(), getPlateId()).markActionPerformed();
        super.onDialogShown();
        MailAppDependencies.analytics(getContext()).messageListPanelFirstAction(getAnalyticsActionName(), getLocation(), isLeelooEnabled());
    }

    private void markAllAsRead() {
        MailboxContext mailboxContext = dataManager.getMailboxContext();
        Application context = dataManager.getApplication();
        // The folder for the stored id is expected to exist, because its server last-modified
        // value goes into the command parameters.
        MailBoxFolder folder = dataManager.getFolder(new AccessCallBackHolder(null, null), getFolderId());
        // The observer receives the application context instead of the fragment, so handling the
        // result does not depend on the dismissed dialog.
        new MarkAllMessageCommand(context, MarkAllMessageCommand.Params.markSyncOperation(mailboxContext,
                getFolderId(), folder.getServerLastModified(), MarkSyncOperation.UNSET_UNREAD))
                .execute(Locator.locate(context, RequestArbiter.class))
                .observe(Schedulers.mainThread(), new MarkCommandObserver(context));

        // This second-action event is logged as soon as the command starts, before any result is
        // known.
        MailAppDependencies.analytics(getContext()).messageListPanelSecondAction(getAnalyticsActionName(), getLocation(), isLeelooEnabled());
    }

    private String getLocation() {
        return getArguments().getString("plate_location");
    }

    private String getAnalyticsActionName() {
        // Lower-cases with the default locale; for example, plate id "MarkAll" gives
        // "markall_confirm".
        return getPlateId().toLowerCase() + "_confirm";
    }

    private boolean isLeelooEnabled() {
        return true;
    }

    @Override
    public boolean isRepeatable() {
        return false;
    }

    /**
     * Static, and holds only a context, so a late result does not keep the dialog alive.
     */
    private static class MarkCommandObserver implements ObservableFuture.Observer {
        private final Context context;

        private MarkCommandObserver(Context context) {
            this.context = context;
        }

        @Override
        public void onDone(Object result) {
            // Casts the result to CommandStatus. Only CommandStatus.OK counts as success, and any
            // other status goes to reportError.
            handleStatus((CommandStatus<?>) result);
        }

        public void handleStatus(CommandStatus<?> status) {
            if (status instanceof CommandStatus.OK) {
                onSuccess();
            } else {
                reportError();
            }
        }

        private void onSuccess() {
            // Expects CommonDataManager.from to return a DefaultDataManagerImpl, since
            // requestAccountSync and getCurrentLogin are called on that type.
            DefaultDataManagerImpl dataManager = (DefaultDataManagerImpl) CommonDataManager.from(context);
            Bundle bundle = new Bundle();
            // Sets the force flag so the sync runs for the current login even if one would
            // otherwise be skipped.
            bundle.putBoolean("sync_force_extra", true);
            dataManager.requestAccountSync(dataManager.getCurrentLogin(), bundle);
        }

        @Override
        public void onCancelled() {
            reportError();
        }

        @Override
        public void onError(Exception exc) {
            reportError();
        }

        public void reportError() {
            // Cancellation, exceptions and non-OK statuses all end here. When the network is up
            // the user sees a generic failure in error style, and when it is down a
            // restore-connection message in warning style.
            boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(context);
            AbstractErrorReporter.Builder builder = AbstractErrorReporter.from(context).newBuilder();
            if (isNetworkAvailable) {
                builder.withMessage(context.getString(R.string.operation_unsuccess))
                        .setErrorStyle();
            } else {
                builder.withMessage(context.getString(R.string.mapp_restore_inet))
                        .setWarningStyle();
            }
            builder.show();
        }
    }
}
