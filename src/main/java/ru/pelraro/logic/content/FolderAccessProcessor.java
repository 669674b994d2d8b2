/*
 * Handles denied folder access by registering the pending AccessCallBack and then either showing
 * one folder password dialog through the Host or retrying when the state is not good enough to ask
 * the user. When a host is set, the dialog is found again by its fragment tag and reattached to
 * this processor. The dialogShown flag stops a second denial from opening another dialog until
 * login is cancelled or denied, or the folder is refreshed.
 */
package ru.pelraro.logic.content;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.ui.FolderPasswordDialog;
import ru.pelraro.ui.FolderPasswordDialogHost;
import ru.pelraro.ui.fragments.InteractorAccessor;

public class FolderAccessProcessor extends AccessProcessor<FolderAccessProcessor.Host> implements FolderPasswordDialogHost {
	private static final long serialVersionUID = -6007505521869035699L;

	/**
	 * Transient, so after deserialization it is false until setHost checks for a dialog already
	 * present.
	 */
	private transient boolean dialogShown;
	private InteractorAccessor mInteractorAccessor;

	@Override
	public void setHost(Host host) {
		// The lookup uses the new host before super.setHost, and the flag follows whether that
		// host already holds the dialog.
		FolderPasswordDialog existentDialog = findPasswordDialog(host);
		dialogShown = existentDialog != null;
		super.setHost(host);
		if (existentDialog != null) {
			existentDialog.attach(this, host, mInteractorAccessor);
		}
	}

	/**
	 * Shows the password dialog when access to the folder is denied.
	 */
	public void onFolderAccessDenied(AccessCallBack accessCallBack, MailBoxFolder folder) {
		accessCallBack.onAccessDenied();
		addAccessCallback(accessCallBack);
		// Without a folder, or with a dialog already up, the callback is only registered and the
		// host is not notified.
		if (folder != null && !dialogShown) {
			if (isStateGoodEnoughForProblemResolve()) {
				showPasswordDialog(folder);
			} else {
				retryAccess();
			}
			getHost().notifyAccessDenied();
		}
	}

	private void showPasswordDialog(MailBoxFolder folder) {
		// Any dialog under the same tag is dismissed first, so at most one password dialog is
		// shown.
		dismissPasswordDialog();
		dialogShown = true;
		FolderPasswordDialog dialog = FolderPasswordDialog.newInstance(folder);
		dialog.attach(this, getHost(), mInteractorAccessor);
		getHost().showFragment(dialog, "FolderPassword");
	}

	private void dismissPasswordDialog() {
		DialogFragment dialogFragment = findPasswordDialog(getHost());
		if (dialogFragment != null) {
			dialogShown = false;
			dialogFragment.dismissAllowingStateLoss();
		}
	}

	private FolderPasswordDialog findPasswordDialog(Host host) {
		return  host != null ? (FolderPasswordDialog) host.findFragment("FolderPassword") : null;
	}

	@Override
	protected boolean isStateGoodEnoughForProblemResolve() {
		return super.isStateGoodEnoughForProblemResolve() && getHost().isReadyForResolve();
	}

	@Override
	public void clear() {
		super.clear();
		dismissPasswordDialog();
	}

	@Override
	public void onFolderLoginCancelled(MailBoxFolder folder) {
		getHost().onFolderLoginCancelled(folder);
		dialogShown = false;
		cancelAccess();
	}

	@Override
	public void onFolderLoginCompleted(MailBoxFolder folder) {
		// Completion leaves the flag set; onFolderRefreshed clears it and then retries.
		getHost().handleFolderLogin(folder);
	}

	public void onFolderRefreshed(MailBoxFolder folder) {
		dialogShown = false;
		retryAccess();
	}

	@Override
	public void onFolderLoginDenied() {
		dialogShown = false;
		retryAccess();
	}

	public void setInteractorAccessor(InteractorAccessor host) {
		mInteractorAccessor = host;
	}

	public interface Host {
		boolean isReadyForResolve();
		void notifyAccessDenied();
		void onFolderLoginCancelled(MailBoxFolder folder);
		void handleFolderLogin(MailBoxFolder folder);
		void showFragment(Fragment fragment, String tag);
		Fragment findFragment(String tag);
	}
}
