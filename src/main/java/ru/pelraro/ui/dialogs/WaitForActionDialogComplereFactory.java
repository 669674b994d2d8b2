package ru.pelraro.ui.dialogs;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;

/**
 * Makes the move dialog that runs the move and waits for it to complete, then offers it for undo
 * (MoveCompleteDialog).
 */
public class WaitForActionDialogComplereFactory implements MoveCompleteDialogAbstractFactory {

    private static final long serialVersionUID = 6925130484527101133L;

    @Override
    public BaseCommandCompleteDialog createMoveCompleteDialog(long folderId, EditorFactory editorFactory,
                                                              UndoStringProvider undoStringProvider,
                                                              UndoPreparedListener undoListener) {
        return MoveCompleteDialog.newInstance(folderId, editorFactory, undoStringProvider, undoListener);
    }
}
