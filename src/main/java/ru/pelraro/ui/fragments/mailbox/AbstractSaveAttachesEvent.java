/*
 * Event that runs once the superclass's access has returned normally. It asks the data manager to
 * download a set of attachments, optionally to a destination URI, and shows a progress dialog that
 * holds the download command. The listener from getCallHandler first dismisses that dialog. On
 * success it turns the per-attachment results into a file map for the subclass's
 * onSuccessComplete; on an error or a missing attachment it shows one load-error message. The
 * dialog is found by a fixed tag, and its target fragment is pointed at the new owner on attach
 * and cleared on detach.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.my.mail.R;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.ProgressCancelableDialog;
import ru.pelraro.ui.dialogs.ProgressDialogFragment;
import ru.pelraro.ui.dialogs.SaveAttachesDialog;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AppReporter;

@LogConfig(logLevel = Level.D, logTag = "AbstractSaveAttachesEvent")
public abstract class AbstractSaveAttachesEvent<T extends AbstractAccessFragment>
		extends WriteExternalStoragePermissionCheckEvent<T, DataManager.LoadAttachListener> {

	/**
	 * Tag under which the progress dialog is added and later found, both to dismiss it and to
	 * change its target.
	 */
	public static final String TAG_SAVE_ATTACHES_PROGRESS_DIALOG = "save_all_attaches_dialog";

	private static final Log log = Log.getLog(AbstractSaveAttachesEvent.class);
	private static final long serialVersionUID = 1335363094720258491L;

	private final Collection<AttachInformation> mAttaches;
	private final String mMsgId;
	private final String mFrom;
	private final SaveAttachesProgressHandler<T> mProgressHandler;
	/**
	 * Kept as a String because android.net.Uri is not Serializable. It is parsed again in access
	 * and in onSuccess, and null means no explicit destination.
	 */
	private final String mDestinationUri;

	protected AbstractSaveAttachesEvent(T owner, Collection<AttachInformation> attaches, String msgId, String from,
										Uri uri) {
		super(owner);
		mAttaches = attaches;
		mMsgId = msgId;
		mFrom = from;
		if (uri != null) {
			mDestinationUri = uri.toString();
		} else {
			mDestinationUri = null;
		}
		// Created with the first owner; it is then attached and detached together with this event.
		mProgressHandler = new SaveAttachesProgressHandler<T>(owner);
	}

	protected AbstractSaveAttachesEvent(T owner, Collection<AttachInformation> attaches, String msgId, String from) {
		this(owner, attaches, msgId, from, null);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
		// If the superclass throws AccessibilityException, no download starts and no dialog is
		// shown.
		super.access(accessCallBackHolder);

		Uri destinationUri = mDestinationUri != null ? Uri.parse(mDestinationUri) : null;
		// The returned Cancelable is handed to the progress dialog.
		Cancelable attachesLoadCmd = getDataManagerOrThrow().downloadAttaches(mAttaches, mFrom, mMsgId, destinationUri,
				mProgressHandler, this);
		showDownloadDialog(getOwnerOrThrow().getResources().getText(R.string.downloading), attachesLoadCmd,
				getOwnerOrThrow().getFragmentManager());
	}

	@Override
	protected DataManager.LoadAttachListener getCallHandler(final T fragment) {
		return new DataManager.LoadAttachListener() {
			@Override
			public void onSuccess(Map<String, AttachRequest.Result> res) {
				dismissProgressDialog(fragment);
				// Keys carry over unchanged. For example, {"a1" -> result holding file f} becomes
				// {"a1" -> f}. The map is presized to res.size().
				Map<String, File> files = new HashMap<>(res.size());
				for (Map.Entry<String, AttachRequest.Result> e : res.entrySet()) {
					files.put(e.getKey(), e.getValue().getFile());
				}
				Uri destinationUri = mDestinationUri != null ? Uri.parse(mDestinationUri) : null;
				onSuccessComplete(fragment, destinationUri, files);
			}

			@Override
			public void onError() {
				onErrorComplete(fragment);
			}

			@Override
			public void onAttachNotFound() {
				// A missing attachment is reported exactly like any other error.
				onErrorComplete(fragment);
			}
		};
	}

	protected void showAttachesDownloadProgressDialog(String title, Cancelable cmd, FragmentManager fm) {
		// The total size of the attachments is computed as a long and cast to int for the dialog.
		ProgressCancelableDialog alert = SaveAttachesDialog.createDialog(title, (int) Attach.calcTotalAttachesSize(mAttaches));
		alert.setCancelableCommand(cmd);
		// The dialog reports to the owner under the PROGRESS request code.
		alert.setTargetFragment((Fragment) getOwner(), RequestCode.PROGRESS.id());
		// commitAllowingStateLoss lets the dialog be added even after the owner's state has been
		// saved.
		fm.beginTransaction().add(alert, TAG_SAVE_ATTACHES_PROGRESS_DIALOG).commitAllowingStateLoss();
	}

	private void showDownloadDialog(CharSequence title, Cancelable cmd, FragmentManager fm) {
		showAttachesDownloadProgressDialog(title.toString(), cmd, fm);
	}

	public abstract void onSuccessComplete(T fragment, Uri destinationUri, Map<String, File> files);

	private void dismissProgressDialog(T fragment) {
		ProgressDialogFragment progressDialog = findProgressDialog(fragment, TAG_SAVE_ATTACHES_PROGRESS_DIALOG);
		// The dialog is dismissed only if it is found and still showing; otherwise nothing
		// happens.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismissAllowingStateLoss();
		}
	}

	private ProgressDialogFragment findProgressDialog(T fragment, String tag) {
		// Looks the dialog up by tag in the fragment's own manager, which matches how access added
		// it through the owner's getFragmentManager.
		return (ProgressDialogFragment) fragment.getFragmentManager().findFragmentByTag(tag);
	}

	private void showLoadError(FragmentActivity activity) {
		AppReporter.getInstance(activity).createBuilder().setMessage(R.string.error_loading_all_files).show();
	}

	@Override
	public void onAttach(T owner) {
		log.d("onAttach");
		log.d("mProgressHandler" + mProgressHandler);
		super.onAttach(owner);
		mProgressHandler.onAttach(owner);
		// Points an existing progress dialog's target at the newly attached owner.
		restoreProgressDialogTarget(owner);
	}

	@Override
	public void onDetach() {
		log.d("onDetach");
		log.d("mProgressHandler" + mProgressHandler);
		T fragment = getOwner();
		// When there is no owner any more, there is no dialog to retarget.
		if (fragment != null) {
			// The target is cleared with the UNKNOWN code so the dialog no longer references the
			// fragment that is leaving.
			detachProgressDialogTarget(fragment);
		}
		super.onDetach();
		mProgressHandler.onDetach();
	}

	private void restoreProgressDialogTarget(T owner) {
		ProgressDialogFragment progressDialog =
				findProgressDialog(owner, TAG_SAVE_ATTACHES_PROGRESS_DIALOG);
		if (progressDialog != null) {
			progressDialog.setTargetFragment(owner, RequestCode.PROGRESS.id());
		}
	}

	private void detachProgressDialogTarget(T owner) {
		ProgressDialogFragment progressDialog = findProgressDialog(owner, TAG_SAVE_ATTACHES_PROGRESS_DIALOG);
		if (progressDialog != null) {
			progressDialog.setTargetFragment(null, RequestCode.UNKNOWN.id());
		}
	}

	public void onErrorComplete(T fragment) {
		dismissProgressDialog(fragment);
		FragmentActivity activity = fragment.getActivity();
		// The dialog is always dismissed first; the error message is skipped when the fragment has
		// no activity.
		if (activity != null) {
			showLoadError(activity);
		}
	}
}
