package ru.pelraro.ui.dialogs;

import java.io.Serializable;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;

/**
 * Makes the dialog that moves the edited entities into the chosen folder. It travels in a dialog's
 * arguments, so it is Serializable.
 */
public interface MoveCompleteDialogAbstractFactory extends Serializable {

    BaseCommandCompleteDialog createMoveCompleteDialog(long folderId, EditorFactory editorFactory,
                                                       UndoStringProvider undoStringProvider,
                                                       UndoPreparedListener undoListener);
}
