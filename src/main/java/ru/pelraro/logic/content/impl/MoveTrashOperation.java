/*
 * A dialog edit operation whose dialog is the dialog factory's move-complete dialog aimed at
 * TRASH_FOLDER_ID. It uses the base's editor factory, undo text provider and undo listeners.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.ui.dialogs.BaseCommandCompleteDialog;

/**
 * Moves the mails to the trash in the dialog factory's move dialog.
 */
public class MoveTrashOperation extends DialogEditOperation {

    /**
     * The constructor is protected and accepts any builder type, so subclasses can build on it,
     * and the nested Builder is one way in.
     */
    protected MoveTrashOperation(DialogEditOperation.Builder<?> builder) {
        super(builder);
    }

    @Override
    protected BaseCommandCompleteDialog createDialog() {
        return getDialogFactory().createMoveCompleteDialog(TRASH_FOLDER_ID, getEditorFactory(), getUndoStringProvider(), getUndoListeners());
    }

    public static class Builder extends DialogEditOperation.Builder<Builder> {

        @Override
        public MoveTrashOperation build() {
            return new MoveTrashOperation(this);
        }
    }
}
