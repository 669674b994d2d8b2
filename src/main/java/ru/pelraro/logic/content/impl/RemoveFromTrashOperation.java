package ru.pelraro.logic.content.impl;

import ru.pelraro.ui.dialogs.BaseCommandCompleteDialog;

/**
 * Removes mails that lie in the trash: moving them to the trash again deletes them there, in the
 * dialog factory's move dialog.
 */
public class RemoveFromTrashOperation extends DialogEditOperation {

    private RemoveFromTrashOperation(Builder builder) {
        super(builder);
    }

    @Override
    protected BaseCommandCompleteDialog createDialog() {
        return getDialogFactory().createMoveCompleteDialog(TRASH_FOLDER_ID, getEditorFactory(), getUndoStringProvider(), getUndoListeners());
    }

    public static class Builder extends DialogEditOperation.Builder<Builder> {

        @Override
        public RemoveFromTrashOperation build() {
            return new RemoveFromTrashOperation(this);
        }
    }
}
