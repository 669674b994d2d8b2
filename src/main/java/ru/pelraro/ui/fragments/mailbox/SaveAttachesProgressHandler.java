/*
 * Receives download progress for attachments being saved and puts the downloaded byte count into
 * the progress dialog that the owner fragment shows under the save dialog's tag.
 */
package ru.pelraro.ui.fragments.mailbox;

import androidx.fragment.app.FragmentManager;

import ru.pelraro.data.cmd.server.AttachesDownloadCmd;
import ru.pelraro.logic.content.ProgressDetachable;
import ru.pelraro.ui.dialogs.ProgressDialogFragment;

/**
 * Shows the download progress of the attachments being saved in the owner's save dialog (found by
 * its tag), in bytes.
 */
public class SaveAttachesProgressHandler<T extends AbstractAccessFragment>
		extends ProgressDetachable<T, AttachesDownloadCmd.ProgressHolder> {

	private static final long serialVersionUID = -2861301560497373185L;

	public SaveAttachesProgressHandler(T owner) {
		super(owner);
	}

	@Override
	protected void onProgressUpdate(AttachesDownloadCmd.ProgressHolder progress) {
		T owner = getProgressTarget();
		// Progress is dropped when the owner is gone or not added, since there is no fragment
		// manager in which to look up the dialog.
		FragmentManager fm = owner != null && owner.isAdded() ? owner.getFragmentManager() : null;
		if (fm == null) {
			return;
		}
		ProgressDialogFragment dialog = (ProgressDialogFragment) fm
				.findFragmentByTag(AbstractSaveAttachesEvent.TAG_SAVE_ATTACHES_PROGRESS_DIALOG);
		// The dialog may already be dismissed; updates then do nothing.
		if (dialog != null) {
			// The byte count is narrowed to int to match the dialog's progress value, so the
			// dialog's maximum must be in bytes too.
			dialog.setProgress((int) progress.getDownloadedBytes());
		}
	}
}
