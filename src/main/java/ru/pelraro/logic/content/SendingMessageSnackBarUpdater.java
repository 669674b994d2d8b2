/*
 * Turns send progress statuses into a single snackbar shown through a SnackbarUpdater.
 * updateStatus stores the incoming status and picks a handler by notification type; each handler
 * builds SnackbarParams, and presentSnackbar either swaps the shown snackbar for the new one or
 * enqueues it. The stored status and the params of the shown snackbar are state shared with the
 * click listeners, which start the splash screen or a service with status fields as extras.
 * Resetting the status also clears the receiver's last status, so it is not sent again to a
 * listener attached later.
 */
package ru.pelraro.logic.content;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.my.mail.R;

import ru.pelraro.logic.sendmessage.NotificationType;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.ui.fragments.mailbox.newmail.EditNewMailFragment;
import ru.pelraro.uikit.snackbar.SnackbarAdapterCallback;
import ru.pelraro.uikit.snackbar.SnackbarParams;
import ru.pelraro.uikit.snackbar.SnackbarUpdater;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "SendingMessageSnackBarUpdater")
public class SendingMessageSnackBarUpdater {

	private static final Log log = Log.getLog(EditNewMailFragment.class);

	/**
	 * The latest non-LOGOUT status. It is null before the first update and after a reset, and the
	 * click listeners then do nothing.
	 */
	private SendMessageProgressDetachableStatus status;

	private SnackbarUpdater snackbarUpdater;
	/**
	 * Params of the snackbar currently shown, or null when none; this decides between replacing
	 * and showing.
	 */
	private SnackbarParams snackbarParams;
	private Context context;

	private Context getContext() {
		return context;
	}

	/**
	 * Does nothing when no snackbar is shown. Otherwise the current snackbar is taken away and
	 * forgotten.
	 */
	private void dismissSnackbar() {
		if (snackbarParams != null) {
			snackbarUpdater.hideSnackbar(snackbarParams);
			snackbarParams = null;
		}
	}


	private void showSnackbar(SnackbarParams params) {
		// Recorded even when the updater reports a duplicate, so a later replace or dismiss still
		// targets these params.
		snackbarParams = params;
		if (!snackbarUpdater.isDuplicate(params)) {
			snackbarUpdater.enqueue(params);
		}
	}

	private void replaceSnackbar(SnackbarParams params) {
		// The old params are passed first so the updater can swap the shown snackbar; the field
		// then points at the new one.
		snackbarUpdater.update(snackbarParams, params);
		snackbarParams = params;
	}

	private void presentSnackbar(SnackbarParams params) {
		if (snackbarParams != null) {
			replaceSnackbar(params);
		} else {
			showSnackbar(params);
		}
	}

	public SendingMessageSnackBarUpdater(Context context, SnackbarUpdater snackbarUpdater) {
		this.snackbarUpdater = snackbarUpdater;
		this.context = context;
	}

	public void clearStatus() {
		// The receiver's last status is cleared only when the held status is SENT; for other types
		// it stays there to be sent again.
		if (isSentPending()) {
			Locator.from(getContext()).locate(SendMessageProgressReceiver.class).clearLastStatus();
		}
		this.status = null;
	}

	public void attachListener(ProgressListener<SendMessageProgressDetachableStatus> listener) {
		Locator.from(getContext()).locate(SendMessageProgressReceiver.class).attachListener(listener);
	}

	private boolean isSentPending() {
		return status != null && status.getNotificationType() == NotificationType.SENT;
	}

	public void updateStatus(SendMessageProgressDetachableStatus status) {
		android.util.Log.d("SnackbarTest", "updateSnackBarView. State: " + status.getNotificationType().name());

		if (status.getNotificationType() == NotificationType.LOGOUT) {
			// A logout leaves the stored status unchanged. It hides the snackbar only when the
			// snackbar belongs to the same login, and a null held login never matches.
			if (this.status != null && this.status.getLogin() != null && this.status.getLogin().equals(status.getLogin())) {
				dismissSnackbar();
			}
			return;
		}

		// Stored before the switch because every handler reads this.status. A type with no case
		// below is stored but changes nothing on screen.
		this.status = status;
		switch (status.getNotificationType()) {
			case ERROR:
			case SKIPPABLE_ERROR:
				handleError();
				break;
			case SENDING:
				handleSending();
				break;
			case WAITING:
				handleWaiting();
				break;
			case SENT:
				handleSent();
				break;
			case OUTDATED:
				handleOutdated();
				break;
		}
	}

	private void handleOutdated() {
		dismissSnackbar();
	}

	private void handleSent() {
		// Age check against inactive_snack_bar_delay, 3000 ms by default. A SENT status created
		// 1200 ms ago shows the success snackbar for close_snack_bar_delay; one created 5000 ms
		// ago only dismisses. The trace is stopped in both cases.
		if (System.currentTimeMillis() - status.getCreationTime() < getInactiveDelay()) {
			int msgId = status.getNotificationContext().isDraft() ? R.string.saved_in_drafts : R.string.message_sent_successful;
			// When this snackbar is dismissed, its callback resets the status, so the success
			// message is not sent again.
			presentSnackbar(new SnackbarParams()
					.setCallback(new RemoveLastMessageStatusCallback())
					.setMessage(getContext().getString(msgId)).setDuration(getCloseDelay()));
		} else {
			dismissSnackbar();
		}
		PerformanceMonitor.from(getContext()).getSendMessageTrace().stop();
	}

	private int getInactiveDelay() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sp.getInt("inactive_snack_bar_delay", 3000);
	}

	private int getCloseDelay() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sp.getInt("close_snack_bar_delay", 3000);
	}

	private void handleWaiting() {
		// The snackbar stays until it is replaced or dismissed. Its action retries, and a tap on
		// the snackbar opens the editor.
		int msgId = status.getNotificationContext().isDraft() ? R.string.no_internet_conection_draft : R.string.no_internet_conection;
		presentSnackbar(
				new SnackbarParams()
				.setMessage(getString(msgId))
				.setAction(getString(R.string.no_internet_conection_btn), retryClickListener)
				.setClickListener(editClickListener).withRawAction()
				.setIndefinite());
	}

	private void handleSending() {
		presentSnackbar(
				new SnackbarParams().setAction(getString(R.string.sending_message_btn), editClickListener)
				.setMessage(getSendingText())
				.setIndefinite());
	}


	private String getSendingText() {
		// Counts above 1 format the text with count minus one, so a count of 3 passes 2. A count
		// of 1 or less uses the plain text.
		if (status.getCount() > 1) {
			int msgId = status.getNotificationContext().isDraft() ? R.string.sending_draft_with_count : R.string.sending_message_with_count;
			return getContext().getString(msgId, (status.getCount() - 1));
		} else {
			return getString(status.getNotificationContext().isDraft() ? R.string.sending_draft : R.string.sending_message);
		}
	}

	private void handleError() {
		presentSnackbar(buildErrorParams().setClickListener(editClickListener).setIndefinite());
		PerformanceMonitor.from(getContext()).getSendMessageTrace().stop();
	}


	private SnackbarParams buildErrorParams() {
		// Checked in order: auth error first, then invalid recipient, otherwise the generic retry
		// params. handleError adds the edit click and the indefinite duration to whichever is
		// chosen.
		if (status.getNotificationContext().isAuthError()) {
			return buildNoAuthParams();
		}
		if (status.getNotificationContext().isInvalidRecipient()) {
			return buildInvalidRecipientParams();
		}
		return buildGenericErrorParams();
	}

	private SnackbarParams buildNoAuthParams() {
		String msg = getContext().getString(R.string.no_auth, status.getLogin());
		return new SnackbarParams().setAction(getString(R.string.no_auth_btn), checkAccessClickListener).setMessage(msg);
	}

	private SnackbarParams buildInvalidRecipientParams() {
		return new SnackbarParams().setAction(getString(R.string.invalid_recipient_btn), editClickListener)
				.setMessage(status.getNotificationContext().getErrorMessage());
	}

	private SnackbarParams buildGenericErrorParams() {
		return new SnackbarParams()
				.setAction(getString(R.string.sending_error_btn), retryClickListener).withRawAction()
				.setMessage(getString(R.string.sending_error));
	}


	/**
	 * Opens the splash screen with the check_access action for the status login, then hides the
	 * snackbar but keeps the status.
	 */
	private View.OnClickListener checkAccessClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (status == null) {
				return;
			}
			getContext().startActivity(SplashScreenActivity.createIntent(getContext())
					.setAction("check_access")
					.putExtra("account_login", status.getLogin())
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					.setPackage(getContext().getPackageName()));
			dismissSnackbar();
		}
	};

	/**
	 * Starts the retry service for the current notification; the snackbar and the status are left
	 * as they are.
	 */
	private View.OnClickListener retryClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (status == null) {
				return;
			}
			getContext().startService(new Intent("com.my.mail.RETRY_MAIL")
					.putExtra("notification_type", status.getNotificationType())
					.putExtra("account", status.getLogin())
					.putExtra("notification_id", status.getNotificationId())
					.setPackage(getContext().getPackageName()));
		}
	};

	private View.OnClickListener editClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (status == null) {
				return;
			}
			log.d("EmptyLogin login at edit fragment is " + status.getLogin());
			getContext().startService(new Intent("com.my.mail.EDIT_NEW_MAIL")
					.putExtra("extra_from_snackbar", true)
					.putExtra("extra_send_type", status.getSendType())
					.putExtra("sending_message_id", status.getSendingMessageId())
					.putExtra("params_id", status.getParamsId())
					.putExtra("notification_type", status.getNotificationType())
					.putExtra("account", status.getLogin())
					.putExtra("notification_id", status.getNotificationId())
					.setPackage(getContext().getPackageName()));
            // Reset first so the same status is not sent again to a listener attached later.
            // dismissSnackbar reads only snackbarParams, so the order does not affect hiding.
            resetStatus();
			dismissSnackbar();
		}
	};

	private String getString(int id) {
		return getContext().getString(id);
	}

    private void resetStatus() {
        // When the context is null, the receiver is left alone and only the local status is
        // cleared.
        if (getContext() != null) {
            Locator.from(getContext()).locate(SendMessageProgressReceiver.class).clearLastStatus();
        }
        status = null;
    }

    private class RemoveLastMessageStatusCallback extends SnackbarAdapterCallback {
        @Override
        public void onDismissed2() {
            resetStatus();
        }
    }
}
