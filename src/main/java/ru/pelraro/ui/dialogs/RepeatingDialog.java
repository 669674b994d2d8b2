/*
 * Builds an alert whose OK runs performAction and whose Cancel runs onNegative; the message comes
 * from getMessage and the title from the arguments. Subclasses fill the arguments through
 * ArgumentsBuilder and override the hooks. performAction calls onConfirmed and then
 * showCompleteDialog, and onDialogShown is called on the first onStart. The arguments also hold an
 * editor factory, which getEditorFactory and getEntityType read back.
 */
package ru.pelraro.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import ru.pelraro.logic.content.EditorFactory;

/**
 * A confirmation dialog: a title from the arguments, the message getMessage gives, and OK that
 * runs performAction (by default: confirm, then show the dialog that completes the operation). A
 * dialog that does not repeat is not shown again when its screen is recreated.
 */
public abstract class RepeatingDialog extends MailboxContextOperationDialog {

	private static final String KEY_ID = "id";
	private static final String KEY_TITLE = "title";
	private static final String KEY_MESSAGE = "message";
	private static final String KEY_EDITOR_FACTORY = "editor_factory";
	private static final String KEY_FOLDER_ID = "folder_id";

	/**
	 * Not saved, so a recreated instance starts false and calls onDialogShown again on its first
	 * start.
	 */
	private boolean shown;

	protected static ArgumentsBuilder argumentsBuilder() {
		return new ArgumentsBuilder();
	}

	protected static ArgumentsBuilder createArgumentsBuilder() {
		return argumentsBuilder();
	}

	protected abstract String getMessage();

	public boolean isRepeatable() {
		return true;
	}

	public boolean shouldRepeat() {
		return isRepeatable();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a recreation carries saved state, so a fresh dialog always stays.
		// dismissAllowingStateLoss does not fail if the state has already been saved.
		if (savedInstanceState != null && !shouldRepeat()) {
			dismissAllowingStateLoss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setMessage(getMessage())
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						performAction();
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onNegative();
					}
				});
		// A title of 0 means none was set, since getInt returns 0 for a missing key.
		int title = getArguments() == null ? 0 : getArguments().getInt(KEY_TITLE);
		if (title != 0) {
			builder.setTitle(title);
		}
		return builder.create();
	}

	@Override
	public void onStart() {
		super.onStart();
		// onStart runs again each time the fragment restarts; the flag limits onDialogShown to the
		// first start.
		if (!shown) {
			shown = true;
			onDialogShown();
		}
	}

	protected void onDialogShown() {
	}

	protected void performAction() {
		onConfirmed();
		showCompleteDialog();
	}

	/**
	 * The user confirmed the operation.
	 */
	protected void onConfirmed() {
	}

	protected void handleConfirm() {
		onConfirmed();
	}

	protected void showCompleteDialog() {
	}

	protected EditorFactory getEditorFactory() {
		return (EditorFactory) getArguments().getSerializable(KEY_EDITOR_FACTORY);
	}

	protected EntityAction.Entity getEntityType() {
		return getEditorFactory().getEntity();
	}

	/**
	 * Each setter writes one key and returns the builder for chaining. build returns the same
	 * Bundle, not a copy, so later setter calls still change it.
	 */
	protected static class ArgumentsBuilder {

		private final Bundle arguments = new Bundle();

		public ArgumentsBuilder setId(long id) {
			arguments.putLong(KEY_ID, id);
			return this;
		}

		public ArgumentsBuilder setTitle(int title) {
			arguments.putInt(KEY_TITLE, title);
			return this;
		}

		public ArgumentsBuilder setMessage(int message) {
			arguments.putInt(KEY_MESSAGE, message);
			return this;
		}

		public ArgumentsBuilder setEditorFactory(EditorFactory editorFactory) {
			arguments.putSerializable(KEY_EDITOR_FACTORY, editorFactory);
			return this;
		}

		public ArgumentsBuilder setFolderId(long folderId) {
			arguments.putLong(KEY_FOLDER_ID, folderId);
			return this;
		}

		public Bundle build() {
			return arguments;
		}
	}
}
