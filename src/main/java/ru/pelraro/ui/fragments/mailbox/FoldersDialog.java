/*
 * A folder picker dialog that fills its list from two loads and hands the chosen folder back to
 * its target fragment. When the receiver is registered, a load of all folders runs and the
 * all-mail folder is filtered out. When the adapter is built, a second load runs for the account
 * named in the arguments, and its result lands in onFoldersLoaded. Both loads replace the adapter
 * entries, so whichever finishes last decides the list.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.Detachable;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailBoxFolderEntry;
import ru.pelraro.ui.dialogs.FolderSelectDialog;
import ru.pelraro.ui.fragments.adapter.folders.BaseFoldersAdapter;
import ru.pelraro.ui.fragments.adapter.folders.FoldersDialogAdapter;

public class FoldersDialog extends FolderSelectDialog implements OnFoldersLoadingCompleted {

	/**
	 * The excludeIds go to createArguments as given. The account name is stored under the key that
	 * createAdapter reads back.
	 */
	public static FolderSelectDialog newInstance(String accountName, int titleId, long... excludeIds) {
		FolderSelectDialog dialog = new FoldersDialog();
		Bundle args = createArguments(titleId, null, excludeIds);
		args.putString("extra_account_name", accountName);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	protected void registerEventReceiver() {
		getAccessProcessor().execute(new LoadFoldersEvent(this));
	}

	@Override
	protected BaseFoldersAdapter createAdapter(Context context) {
		String accountName = getArguments().getString("extra_account_name");
		// The adapter is returned before the account's folders arrive; onFoldersLoaded fills it
		// later.
		BaseFoldersAdapter adapter = new FoldersDialogAdapter(context, getFolderIds());
		requestFolders(context, accountName);
		return adapter;
	}

	private void requestFolders(Context context, String accountName) {
		getAccessProcessor().execute(new GetFoldersEvent(this, accountName));
	}

	@Override
	public void onFoldersLoaded(List<MailBoxFolder> folders) {
		getAdapter().setEntries(folders);
	}

	@Override
	protected void onFolderSelected(MailBoxFolderEntry item) {
		// Without a target fragment the choice is dropped. Otherwise the target gets RESULT_OK
		// with the folder's id and its name resolved against the activity.
		if (getTargetFragment() != null) {
			Intent data = new Intent();
			data.putExtra("folder_id", item.getId());
			data.putExtra("folder_name", item.getName(getActivity()));
			getTargetFragment().onActivityResult(getTargetRequestCode(),
					Activity.RESULT_OK, data);
		}
	}

	private static final class GetFoldersEvent extends ru.pelraro.logic.content.GetFoldersEvent<FoldersDialog> {

		private static final long serialVersionUID = -3217559768437682474L;

		protected GetFoldersEvent(FoldersDialog owner, String accountName) {
			super(owner, accountName);
		}

		@Override
		public void onEventComplete() {
			// Once the load completes, the event removes itself from the access processor so the
			// processor does not keep it past its work.
			getOwnerOrThrow().getAccessProcessor().detach((Detachable) this);
		}
	}

	private static class LoadFoldersEvent extends FragmentAccessEvent<FolderSelectDialog, EmptyCallHandler> {

		private static final long serialVersionUID = 4919152619948761596L;

		protected LoadFoldersEvent(FolderSelectDialog owner) {
			super(owner);
		}

		@Override
		public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
			List<MailBoxFolder> folders = getDataManagerOrThrow().getFolders(accessCallBackHolder);
			// Drops the all-mail folder before the list reaches the adapter.
			folders = ContextualMailBoxFolder.foldersWithoutAllMail(folders);
			getOwnerOrThrow().getAdapter().setEntries(folders);
			onEventComplete();

		}

		@Override
		protected EmptyCallHandler getCallHandler(FolderSelectDialog owner) {
			return new EmptyCallHandler();
		}
	}

}
