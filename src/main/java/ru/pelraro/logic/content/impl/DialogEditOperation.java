/*
 * Base for operations that show a command-complete dialog built by a subclass. A self-typed
 * Builder gathers the editor factory, undo string provider, dialog factory, fragment manager,
 * optional request code and up to two undo listeners. The constructor keeps the builder, and the
 * protected getters read from it. Subclasses create the dialog in createDialog, and execute adds
 * it to the fragment manager.
 */
package ru.pelraro.logic.content.impl;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.cmd.UndoPreparedCompositeListener;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.BaseCommandCompleteDialog;
import ru.pelraro.ui.dialogs.MoveCompleteDialogAbstractFactory;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;

/**
 * An undoable edit of the mails of an EditorFactory that runs in its complete dialog: execute adds
 * the dialog, under the request code, to the given fragment manager. The folder's undo listener
 * and the screen's are both told when the change can be taken back.
 */
public abstract class DialogEditOperation {

    protected static final long TRASH_FOLDER_ID = 500002L;

    /**
     * Kept whole. The getters read its fields at call time, so later changes to the builder show
     * through in this operation.
     */
    private final Builder<?> builder;

    protected DialogEditOperation(Builder<?> builder) {
        this.builder = builder;
    }

    protected EditorFactory getEditorFactory() {
        return builder.editorFactory;
    }

    protected UndoStringProvider getUndoStringProvider() {
        return builder.undoStringProvider;
    }

    protected MoveCompleteDialogAbstractFactory getDialogFactory() {
        return builder.dialogFactory;
    }

    /**
     * Builds a new composite on every call, with the folder listener first and the screen's
     * second, each skipped when null. With both null, the composite gets an empty list.
     */
    protected UndoPreparedListener getUndoListeners() {
        List<UndoPreparedListener> listeners = new ArrayList<>();
        if (builder.folderUndoListener != null) {
            listeners.add(builder.folderUndoListener);
        }
        if (builder.undoListener != null) {
            listeners.add(builder.undoListener);
        }
        return new UndoPreparedCompositeListener(listeners);
    }

    protected abstract BaseCommandCompleteDialog createDialog();

    /**
     * fragmentManager must be set before this runs, or the transaction call fails. The dialog is
     * tagged with the runtime class's simple name, so each subclass uses its own tag.
     * commitAllowingStateLoss lets the add go through even after the host's state was saved, but
     * the add may then be lost on state restore.
     */
    public void execute() {
        BaseCommandCompleteDialog dialog = createDialog();
        if (builder.requestCode != null) {
            dialog.setActionCode(builder.requestCode);
        }
        builder.fragmentManager.beginTransaction()
                .add(dialog, getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    /**
     * B is the concrete builder type, so setters chain without casts. The unchecked (B) this cast
     * holds only when each subclass names itself as B.
     */
    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B>> {

        private EditorFactory editorFactory;
        private UndoStringProvider undoStringProvider;
        private UndoPreparedListener folderUndoListener;
        private UndoPreparedListener undoListener;
        private FragmentManager fragmentManager;
        /**
         * Stays null unless set, and execute then does not call setActionCode.
         */
        private RequestCode requestCode;
        private MoveCompleteDialogAbstractFactory dialogFactory;

        public B setEditorFactory(EditorFactory editorFactory) {
            this.editorFactory = editorFactory;
            return (B) this;
        }

        public B setUndoStringProvider(UndoStringProvider undoStringProvider) {
            this.undoStringProvider = undoStringProvider;
            return (B) this;
        }

        public B setFolderUndoListener(UndoPreparedListener folderUndoListener) {
            this.folderUndoListener = folderUndoListener;
            return (B) this;
        }

        public B setUndoListener(UndoPreparedListener undoListener) {
            this.undoListener = undoListener;
            return (B) this;
        }

        public B setFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return (B) this;
        }

        public B setRequestCode(RequestCode requestCode) {
            this.requestCode = requestCode;
            return (B) this;
        }

        public B setDialogFactory(MoveCompleteDialogAbstractFactory dialogFactory) {
            this.dialogFactory = dialogFactory;
            return (B) this;
        }

        public abstract DialogEditOperation build();
    }
}
