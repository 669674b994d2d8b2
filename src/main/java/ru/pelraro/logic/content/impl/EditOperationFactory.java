/*
 * Builds the two confirmation-dialog edit operations over one EditorFactory and runs each through
 * a shared helper. create() gives the spam marking and createUnsubscribeOperation() the
 * unsubscribe. Both keep the factory in the serializable EditOperation base, so a dialog can carry
 * them. On execute, the helper asks that factory for an editor on the given data manager and
 * attaches the access-callback holder and the completion callback. The operation then calls its
 * single editor action, and a refused access ends execute without any change.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.EditorFactory;

/**
 * The edit operations that a confirmation dialog runs over the mails of an EditorFactory:
 * marking them as spam, and unsubscribing from them (setting their unsubscribe flag).
 */
public class EditOperationFactory {

    private final EditorFactory editorFactory;

    public EditOperationFactory(EditorFactory editorFactory) {
        this.editorFactory = editorFactory;
    }

    public EditOperation create() {
        return new MarkSpamOperation(editorFactory);
    }

    public EditOperation createUnsubscribeOperation() {
        return new UnsubscribeOperation(editorFactory);
    }

    /**
     * The helper is static and reads the factory from the operation passed in, because the nested
     * operations are static classes with no outer instance. The holder is attached to what edit()
     * returns before the cast to Editor. setCallback comes last, and its result is the editor that
     * the action runs on.
     */
    private static Editor editor(EditOperation operation, DataManager dataManager,
                                 DataManager.Callback<DataManager.OnCompleteListener> callback,
                                 AccessCallBackHolder holder) {
        return ((Editor) operation.getEditorFactory().edit(dataManager)
                .withAccessCallBack(holder))
                .setCallback(callback);
    }

    /**
     * Marking as spam is what create() returns, and the only thing it does is call markSpam on the
     * prepared editor.
     */
    private static class MarkSpamOperation extends EditOperation {

        private static final long serialVersionUID = 2718802734110968537L;

        MarkSpamOperation(EditorFactory editorFactory) {
            super(editorFactory);
        }

        @Override
        public void execute(DataManager dataManager, DataManager.Callback<DataManager.OnCompleteListener> callback,
                            AccessCallBackHolder holder) {
            try {
                editor(this, dataManager, callback, holder).markSpam();
            } catch (AccessibilityException e) {
                // The holder's access callback has been told; nothing is marked.
            }
        }
    }

    /**
     * The unsubscribe operation runs applyFlagsEditor on the prepared editor.
     */
    private static class UnsubscribeOperation extends EditOperation {

        private static final long serialVersionUID = -4425019311960342288L;

        UnsubscribeOperation(EditorFactory editorFactory) {
            super(editorFactory);
        }

        @Override
        public void execute(DataManager dataManager, DataManager.Callback<DataManager.OnCompleteListener> callback,
                            AccessCallBackHolder holder) {
            try {
                editor(this, dataManager, callback, holder).applyFlagsEditor();
            } catch (AccessibilityException e) {
                // The holder's access callback has been told; nothing is changed.
            }
        }
    }
}
