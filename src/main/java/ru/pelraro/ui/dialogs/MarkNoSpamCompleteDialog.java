/*
 * Completion step that marks the editor's entities as not spam, with undo support.
 * submitAccessEvent takes the success text from the UndoStringProvider's unspam message and passes
 * it, together with the undo-prepared listener, to a MarkNoSpamEvent. The event builds the editor
 * with the access callback, registers itself as callback, wraps the undo listeners in one
 * composite listener and returns the Undoable that markNoSpam produces.
 */
package ru.pelraro.ui.dialogs;

import ru.pelraro.logic.cmd.UndoPreparedCompositeListener;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "MarkNoSpamCompleteDialog")
public class MarkNoSpamCompleteDialog extends UndoableCompleteDialog {

    private final static Log logger = Log.getLog(MarkNoSpamCompleteDialog.class);

    /**
     * Typed as BaseCommandCompleteDialog so callers can handle it like the other completion
     * dialogs.
     */
    public static BaseCommandCompleteDialog newInstance(EditorFactory editorFactory, UndoStringProvider stringProvider, UndoPreparedListener listener) {
        BaseCommandCompleteDialog dialog = new MarkNoSpamCompleteDialog();
        dialog.setArguments(createUndoableArguments(editorFactory, stringProvider, listener));
        return dialog;
    }

    @Override
    protected void submitAccessEvent() {
        getAccessProcessor().process(new MarkNoSpamEvent(this, getUndoStringProvider().getUnspamMessage(getContext()), getUndoPreparedListener()));
    }

    private static class MarkNoSpamEvent extends UndoableDialogAccessEvent<MarkNoSpamCompleteDialog> {

        private static final long serialVersionUID = 79420433756377028L;

        protected MarkNoSpamEvent(MarkNoSpamCompleteDialog dialog, String successMessage, UndoPreparedListener undoListener) {
            super(dialog, successMessage, undoListener);
        }

        @Override
        Undoable getUndoableAction(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            // The access callback is attached before setCallback here. The casts to Editor and
            // DataManager.Callback let this chain call setCallback and withUndoPreparedListener on
            // the result.
            return ((Editor) getOwnerOrThrow().getEditorFactory().edit(getDataManagerOrThrow())
                    .withAccessCallBack(accessCallBackHolder))
                    .setCallback((DataManager.Callback) this)
                    .withUndoPreparedListener(new UndoPreparedCompositeListener(getUndoListeners()))
                    .markNoSpam();
        }
    }

}
