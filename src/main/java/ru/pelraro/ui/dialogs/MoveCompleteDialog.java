/*
 * Builds an undoable command dialog whose arguments hold the editor factory, the string provider,
 * the undo listener and the target folder id. When the command runs, submitAccessEvent queues a
 * MoveEvent carrying a success text that is picked at that moment, along with the undo listener.
 * When the event runs, it edits the entities through the data manager. It attaches the callback
 * holder, itself as the callback and a composite of the undo listeners, then moves the entities
 * into the folder read from the arguments.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.logic.cmd.UndoPreparedCompositeListener;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;

/**
 * Moves the edited entities into a folder, with undo; moving into spam reads as marking spam.
 */
public class MoveCompleteDialog extends UndoableCompleteDialog {

    private static final String KEY_FOLDER_ID = "extra_folder_id";
    /**
     * A folder id equal to this value turns the success text into the provider's spam message; any
     * other id gives undo_mails_moved.
     */
    private static final long FOLDER_SPAM = 950L;

    public static BaseCommandCompleteDialog newInstance(long folderId, EditorFactory editorFactory,
                                                        UndoStringProvider stringProvider, UndoPreparedListener listener) {
        BaseCommandCompleteDialog dialog = new MoveCompleteDialog();
        Bundle args = createUndoableArguments(editorFactory, stringProvider, listener);
        args.putLong(KEY_FOLDER_ID, folderId);
        dialog.setArguments(args);
        return dialog;
    }

    private long getFolderId() {
        return getArguments().getLong(KEY_FOLDER_ID);
    }

    private String getSuccessMessage() {
        // The text is chosen when the event is built, so it is fixed before the move itself runs.
        return getFolderId() == FOLDER_SPAM
                ? getUndoStringProvider().getSpamMessage(getContext())
                : getString(R.string.undo_mails_moved);
    }

    @Override
    protected void submitAccessEvent() {
        getAccessProcessor().process(new MoveEvent(this, getSuccessMessage(), getUndoPreparedListener()));
    }

    private static class MoveEvent extends UndoableDialogAccessEvent<MoveCompleteDialog> {

        private static final long serialVersionUID = -6108224523061744412L;

        MoveEvent(MoveCompleteDialog dialog, String successMessage, UndoPreparedListener undoListener) {
            super(dialog, successMessage, undoListener);
        }

        @Override
        Undoable getUndoableAction(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            MoveCompleteDialog dialog = getOwnerOrThrow();
            // The event passes itself as the data manager callback; the Undoable returned by move
            // is handed back to the base event class.
            return ((Editor) dialog.getEditorFactory().edit(getDataManagerOrThrow())
                    .withAccessCallBack(accessCallBackHolder))
                    .setCallback((DataManager.Callback) this)
                    .withUndoPreparedListener(new UndoPreparedCompositeListener(getUndoListeners()))
                    .move(dialog.getFolderId());
        }
    }
}
