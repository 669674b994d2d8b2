package ru.pelraro.ui.dialogs;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;

/**
 * The undo listeners of the mail view's moves. The mail view keeps no state of its own for a
 * move: the undo snackbar is offered by the move dialog to its result target, so these listeners
 * add nothing to it, for any folder and for marking as not spam.
 */
public class UndoListenerMailViewFabric implements UndoListenerFabric {

    private static final long serialVersionUID = -3165480902766432290L;

    @Override
    public UndoPreparedListener getForFolder(long folderId) {
        return new MailViewUndoListener();
    }

    @Override
    public UndoPreparedListener getNotSpamListener() {
        return new MailViewUndoListener();
    }

    private static class MailViewUndoListener implements UndoPreparedListener {

        private static final long serialVersionUID = 1L;

        @Override
        public void onUndoPrepared(Undoable undoable) {
        }
    }
}
