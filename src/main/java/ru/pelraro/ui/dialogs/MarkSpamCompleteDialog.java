/*
 * Completion step that marks the editor's entities as spam, with undo support and a sound.
 * submitAccessEvent takes the spam message from the UndoStringProvider and the undo-prepared
 * listener, and passes both to a MarkSpamEvent. The event also gives the spam sound to its base
 * class, then builds the editor with itself as callback, the access callback and a composite of
 * the undo listeners, and returns the Undoable from markSpam.
 */
package ru.pelraro.ui.dialogs;

import ru.pelraro.logic.cmd.UndoPreparedCompositeListener;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;
import ru.pelraro.util.sound.Sounds;

public class MarkSpamCompleteDialog extends UndoableCompleteDialog {

    public static BaseCommandCompleteDialog newInstance(EditorFactory editorFactory, UndoStringProvider stringProvider, UndoPreparedListener listener) {
        BaseCommandCompleteDialog dialog = new MarkSpamCompleteDialog();
        dialog.setArguments(createUndoableArguments(editorFactory, stringProvider, listener));
        return dialog;
    }

    @Override
    protected void submitAccessEvent() {
        getAccessProcessor().process(new MarkSpamEvent(this, getUndoStringProvider().getSpamMessage(getContext()), getUndoPreparedListener()));
    }

    private static class MarkSpamEvent extends UndoableDialogAccessEvent<MarkSpamCompleteDialog> {

        private static final long serialVersionUID = -3272148085021006818L;

        protected MarkSpamEvent(MarkSpamCompleteDialog dialog, String successMessage, UndoPreparedListener undoListener) {
            // Unlike the no-spam event, this one passes Sounds.spamSound() to the base
            // constructor, so the spam action has a sound.
            super(dialog, successMessage, Sounds.spamSound(), undoListener);
        }

        @Override
        Undoable getUndoableAction(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            // The callback is set before the access callback in this chain. The cast to
            // DataManager.Callback selects that setCallback overload.
            return getOwnerOrThrow().getEditorFactory().edit(getDataManagerOrThrow())
                    .setCallback((DataManager.Callback) this)
                    .withAccessCallBack(accessCallBackHolder)
                    .withUndoPreparedListener(new UndoPreparedCompositeListener(getUndoListeners()))
                    .markSpam();
        }
    }
}
