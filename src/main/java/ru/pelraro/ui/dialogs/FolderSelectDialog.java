/*
 * Lets the user pick a destination folder for the entities described by an EditorFactory.
 * onCreateDialog fills the adapter from the configuration's folders, then registers for
 * LoadRealFoldersEvent so that onFoldersLoaded can replace those entries when loaded folders
 * arrive. A click maps the position to an entry. onFolderSelected then opens either a sender check
 * dialog for id 950 or a move dialog from the factory kept in the arguments, aimed at this
 * dialog's target fragment. The editor factory, undo listener factory, undo strings and move
 * dialog factory all travel as Serializables in the arguments.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.MailBoxFolderEntry;
import ru.pelraro.logic.event.EventFactory;
import ru.pelraro.logic.event.LoadRealFoldersEvent;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.fragments.adapter.folders.BaseFoldersAdapter;
import ru.pelraro.ui.fragments.adapter.folders.FoldersDialogAdapter;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.utils.Locator;

public class FolderSelectDialog extends MailboxContextOperationDialog implements LoadRealFoldersEvent.Receiver {

	private BaseFoldersAdapter adapter;

	public static FolderSelectDialog newInstance(int title, EditorFactory editorFactory, UndoListenerFabric undoListenerFabric,
												 UndoStringProvider undoStringProvider,
												 MoveCompleteDialogAbstractFactory moveDialogFactory,
												 long... folderIds) {
		final FolderSelectDialog dialog = new FolderSelectDialog();
		dialog.setArguments(createArguments(title, editorFactory, undoStringProvider, undoListenerFabric,
				moveDialogFactory, folderIds));
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Configuration configuration = Locator.from(requireContext()).locate(ConfigurationRepository.class).getConfiguration();
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
		// The adapter must exist before registerEventReceiver, because onFoldersLoaded writes into
		// it.
		adapter = createAdapter(dialogBuilder.getContext());
		// Configuration folders are shown at once; onFoldersLoaded may later replace them.
		adapter.setEntries(configuration.getFolders());
		dialogBuilder.setTitle(getArguments().getInt("title")).setAdapter(adapter,
				(dialog, which) -> onFolderClicked(dialog, which));

		registerEventReceiver();

		return dialogBuilder.create().getDialog();
	}

	private void onFolderClicked(DialogInterface dialog, int which) {
		onFolderSelected(adapter.getEntry(which));
	}

	public BaseFoldersAdapter getAdapter() {
		return adapter;
	}

	protected BaseFoldersAdapter createAdapter(Context context) {
		return new FoldersDialogAdapter(context, getFolderIds());
	}

	protected void registerEventReceiver() {
		Locator.from(getContext()).locate(EventFactory.class).loadRealFolders(this);
	}

	private UndoStringProvider getUndoMessagesProvider() {
		return (UndoStringProvider) getArguments().getSerializable("undo_messages_provider");
	}

	private UndoPreparedListener getUndoListener(long folderId) {
		UndoListenerFabric factory = (UndoListenerFabric) getArguments().getSerializable("undo_listener_fabric");
		// Each chosen folder id gets its own undo listener from the stored factory.
		return factory.getForFolder(folderId);
	}

	private MoveCompleteDialogAbstractFactory getMoveDialogFactory() {
		return (MoveCompleteDialogAbstractFactory) getArguments().getSerializable("move_dialog_factory");
	}

	protected void onFolderSelected(MailBoxFolderEntry entry) {
		final long id = entry.getId();
		final UndoPreparedListener listener = getUndoListener(id);
		// Folder 950 goes to CheckSenderInAddressBookCompleteDialog with RequestCode.SPAM_DIALOG
		// and sends no result from here. Any other id gets a move dialog and a returned result.
		if (id == 950L) {
			CheckSenderInAddressBookCompleteDialog d = CheckSenderInAddressBookCompleteDialog.newInstance(getEditorFactory(), getUndoMessagesProvider(), listener);
			d.setTarget(getTargetFragment(), RequestCode.SPAM_DIALOG);
			getFragmentManager().beginTransaction().add(d, "MarkSpam").commitAllowingStateLoss();
		} else {
			BaseCommandCompleteDialog dialog = getMoveDialogFactory().createMoveCompleteDialog(id, getEditorFactory(),
					getUndoMessagesProvider(), listener);
			// The request code comes from EntityAction.MOVE for the editor factory's entity, so
			// the target can tell which kind of entity was moved.
			dialog.setTarget(getTargetFragment(), EntityAction.MOVE.getCode(getEditorFactory().getEntity()));
			getFragmentManager().beginTransaction().add(dialog, "MoveCompleteDialog").commitAllowingStateLoss();
			// Runs after the move dialog is added, so the target receives both the move dialog's
			// outcome and this selection.
			returnResult(id, getEditorFactory());
		}
		MailAppDependencies.analytics(getContext()).folderSelectDialogAction(entry.getName());
	}

	/**
	 * Builds the ids handed to the adapter. For example, folder_ids {500000, 7} gives [500000,
	 * 950, 7], and {500000, 500001} gives [500000, 950, 500001, 950], so 950 can appear twice. A
	 * missing array gives an empty list.
	 */
	protected List<Long> getFolderIds() {
		List<Long> ids = new ArrayList<>();
		long[] longArray = getArguments().getLongArray("folder_ids");
		if (longArray != null) {
			for (long folderId : longArray) {
				ids.add(folderId);
				// folders 500001 and 500000 also offer the folder with id 950
				if (folderId == 500001L || folderId == 500000L) {
					ids.add(950L);
				}
			}
		}
		return ids;
	}

	private void returnResult(long folderId, EditorFactory editorFactory) {
		// When the fragment is embedded rather than shown as a dialog, no result is sent.
		if (getShowsDialog()) {
			Intent data = new Intent();
			data.putExtra("folder_id", folderId);
			data.putExtra("editor_factory", editorFactory);
			// -1 is Activity.RESULT_OK; the intent carries the chosen id and the editor factory.
			sendResult(-1, data);
		}
	}

	/**
	 * Stores only title, editor factory and ids. The undo and move-dialog entries that
	 * onFolderSelected reads are not written by this overload.
	 */
	protected static Bundle createArguments(int title, EditorFactory editorFactory, long... folederIds) {
		Bundle args = new Bundle();
		args.putInt("title", title);
		args.putSerializable("editor_factory", editorFactory);
		args.putLongArray("folder_ids", folederIds);
		return args;
	}

	protected static Bundle createArguments(int title, EditorFactory editorFactory,
											UndoStringProvider undoStringProvider,
											UndoListenerFabric undoListenerFabric,
											MoveCompleteDialogAbstractFactory moveDialogFactory,
											long... folderIds) {
		Bundle args = new Bundle();
		args.putInt("title", title);
		args.putSerializable("editor_factory", editorFactory);
		args.putLongArray("folder_ids", folderIds);
		args.putSerializable("undo_listener_fabric", undoListenerFabric);
		args.putSerializable("undo_messages_provider", undoStringProvider);
		args.putSerializable("move_dialog_factory", moveDialogFactory);
		return args;
	}

	private EditorFactory getEditorFactory() {
		return (EditorFactory) getArguments().getSerializable("editor_factory");
	}

	@Override
	public void onFoldersLoaded(List<MailBoxFolder> folders) {
		// Replaces the configuration folders set in onCreateDialog with the ones that were loaded.
		adapter.setEntries(folders);
	}
}
