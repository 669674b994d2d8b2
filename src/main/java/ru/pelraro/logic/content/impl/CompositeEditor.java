/*
 * Sends one editing request out to a list of child editors. Settings such as access checks,
 * profile, callback, undo listener, submitter and silent mode are passed to each child and then
 * kept on this editor through BaseEditor. Each change (mark, move, the spam moves) runs on every
 * child in add order. Their undo handles are wrapped in a CompositeUndoable, so a single undo or
 * complete reaches all of them.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.EditorCommandSubmitter;

/**
 * One editor over several: each setting and each change goes to every editor added, in the order
 * they were added, and the changes are undone or completed together.
 */
public class CompositeEditor extends BaseEditor<CompositeEditor> {

    /**
     * Children in add order; every with* call and every change loops over them in this order.
     */
    private final List<Editor<?>> editors = new ArrayList<>();

    public CompositeEditor(Context context, CommonDataManager dataManager) {
        super(context, dataManager);
    }

    /**
     * Settings reach the children only when a with* method runs, so an editor added afterwards
     * misses the earlier settings; add all editors first. Duplicates are not filtered, so the same
     * editor added twice is called twice.
     */
    public CompositeEditor addEditor(Editor<?> editor) {
        editors.add(editor);
        return this;
    }

    /**
     * Each with* override gives the value to every child first, then records it on this editor
     * through super and returns what super returns, for chaining.
     */
    @Override
    public CompositeEditor withFolderAccessCheck(long folderId) {
        for (Editor<?> editor : editors) {
            editor.withFolderAccessCheck(folderId);
        }
        return super.withFolderAccessCheck(folderId);
    }

    @Override
    public CompositeEditor withoutAccessCheck(long folderId) {
        for (Editor<?> editor : editors) {
            editor.withoutAccessCheck(folderId);
        }
        return super.withoutAccessCheck(folderId);
    }

    @Override
    public CompositeEditor withAccessCallBack(AccessCallBackHolder accessCallBack) {
        for (Editor<?> editor : editors) {
            editor.withAccessCallBack(accessCallBack);
        }
        return super.withAccessCallBack(accessCallBack);
    }

    @Override
    public CompositeEditor withCustomProfile(MailboxProfile profile) {
        for (Editor<?> editor : editors) {
            editor.withCustomProfile(profile);
        }
        return super.withCustomProfile(profile);
    }

    @Override
    public CompositeEditor withCallback(DataManager.Callback<DataManager.OnCompleteListener> callback) {
        for (Editor<?> editor : editors) {
            editor.setCallback(callback);
        }
        return super.withCallback(callback);
    }

    @Override
    public CompositeEditor withUndoListener(UndoPreparedListener undoListener) {
        for (Editor<?> editor : editors) {
            editor.setUndoListener(undoListener);
        }
        return super.withUndoListener(undoListener);
    }

    @Override
    public CompositeEditor withSubmitter(EditorCommandSubmitter submitter) {
        for (Editor<?> editor : editors) {
            editor.setSubmitter(submitter);
        }
        return super.withSubmitter(submitter);
    }

    @Override
    public CompositeEditor withSilent(boolean silent) {
        for (Editor<?> editor : editors) {
            editor.setSilent(silent);
        }
        return super.withSilent(silent);
    }

    /**
     * Calls each child in turn and gathers the undoables. If a child throws AccessibilityException
     * the loop stops, the exception passes up and later children are not called. With no children
     * the result is an empty undoable whose calls do nothing.
     */
    @Override
    public Undoable mark(MarkOperation operation) throws AccessibilityException {
        CompositeUndoable undoable = new CompositeUndoable();
        for (Editor<?> editor : editors) {
            undoable.add(editor.mark(operation));
        }
        return undoable;
    }

    /**
     * Works like mark: dstFolder is passed unchanged to each child and the undoables are gathered
     * in the same way.
     */
    @Override
    public Undoable move(long dstFolder) throws AccessibilityException {
        CompositeUndoable undoable = new CompositeUndoable();
        for (Editor<?> editor : editors) {
            undoable.add(editor.move(dstFolder));
        }
        return undoable;
    }

    @Override
    public Undoable moveToSpam() throws AccessibilityException {
        CompositeUndoable undoable = new CompositeUndoable();
        for (Editor<?> editor : editors) {
            undoable.add(editor.moveToSpam());
        }
        return undoable;
    }

    @Override
    public Undoable moveOutOfSpam() throws AccessibilityException {
        CompositeUndoable undoable = new CompositeUndoable();
        for (Editor<?> editor : editors) {
            undoable.add(editor.moveOutOfSpam());
        }
        return undoable;
    }

    /**
     * Runs each child's applyFlagsEditor and discards what they return; the composite itself is
     * the result.
     */
    @Override
    public Editor applyFlagsEditor() throws AccessibilityException {
        for (Editor<?> editor : editors) {
            editor.applyFlagsEditor();
        }
        return this;
    }

    /**
     * The changes of the editors as one; an editor that gave no change (null) is left out.
     */
    private static class CompositeUndoable implements Undoable {

        /**
         * Only non-null undoables, in the order the editors ran.
         */
        private final List<Undoable> undoables = new ArrayList<>();

        void add(Undoable undoable) {
            if (undoable != null) {
                undoables.add(undoable);
            }
        }

        /**
         * Undoes in the same order the changes were made, not in reverse.
         */
        @Override
        public void undo() {
            for (Undoable undoable : undoables) {
                undoable.undo();
            }
        }

        @Override
        public void complete() {
            for (Undoable undoable : undoables) {
                undoable.complete();
            }
        }

        /**
         * Only undoables already added receive the listener.
         */
        @Override
        public void setUndoPreparedListener(UndoPreparedListener listener) {
            for (Undoable undoable : undoables) {
                undoable.setUndoPreparedListener(listener);
            }
        }
    }
}
