/*
 * Holds the settings common to editors, namely the undo listener, completion callback, silent flag
 * and command submitter, as fluent setters that return the concrete editor type T. Commands are
 * passed on to the submitter, which must be set before any submit. The interface-facing setX
 * methods forward to the typed withX ones, so both paths fill the same fields.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.EditorCommandSubmitter;
import ru.pelraro.mailbox.cmd.Command;

abstract class BaseEditor<T extends BaseEditor<?>> extends ActionBuilderImpl<T> implements Editor {
    private UndoPreparedListener undoListener;
    private DataManager.Callback<DataManager.OnCompleteListener> callback;
    private boolean undoEnabled;
    private EditorCommandSubmitter submitter;
    private boolean silent;

    public BaseEditor(Context context, CommonDataManager dataManager) {
        super(context, dataManager);
    }

    /*
     * The access settings of ActionBuilderImpl, declared again with the editor's own type so that
     * they are also Editor's (the raw editors would otherwise take two return types for them).
     */
    @Override
    public T withFolderAccessCheck(long folderId) {
        return super.withFolderAccessCheck(folderId);
    }

    @Override
    public T withoutAccessCheck(long folderId) {
        return super.withoutAccessCheck(folderId);
    }

    @Override
    public T withAccessCallBack(AccessCallBackHolder accessCallBack) {
        return super.withAccessCallBack(accessCallBack);
    }

    @Override
    public T withCustomProfile(MailboxProfile profile) {
        return super.withCustomProfile(profile);
    }

    public T withUndoListener(UndoPreparedListener undoListener) {
        this.undoListener = undoListener;
        // Setting a listener, even null, turns undo on, and nothing in this class turns it off
        // again.
        undoEnabled = true;
        return thisImpl();
    }

    public T withCallback(DataManager.Callback<DataManager.OnCompleteListener> callback) {
        this.callback = callback;
        return thisImpl();
    }

    protected DataManager.Callback<DataManager.OnCompleteListener> getCallback() {
        // May be null here, unlike the tracker base class, which returns a stub instead.
        return callback;
    }

    public T withSilent(boolean silent) {
        this.silent = silent;
        return thisImpl();
    }

    public boolean isSilent() {
        return silent;
    }

    public UndoPreparedListener getUndoListener() {
        return undoListener;
    }

    public T withSubmitter(EditorCommandSubmitter submitter) {
        this.submitter = submitter;
        return thisImpl();
    }

    protected boolean isUndoEnabled() {
        return undoEnabled;
    }

    <V> Undoable submitCommand(Command<?, ?> command, Class<V> commandResultHolder) throws AccessibilityException {
        // The field is read once into a local, so the null check and the call use the same
        // submitter.
        EditorCommandSubmitter submitter = this.submitter;
        if (submitter == null) {
            // Without a submitter set through withSubmitter or setSubmitter, every submit throws.
            throw new RuntimeException("Cannot submit undoable command");
        }
        return submitter.submit(command, commandResultHolder);
    }

    @Override
    public Editor setUndoListener(UndoPreparedListener listener) {
        return withUndoListener(listener);
    }

    @Override
    public Editor setCallback(DataManager.Callback callback) {
        // The raw Callback is passed unchecked to the typed withCallback.
        return withCallback(callback);
    }

    @Override
    public Editor setSubmitter(EditorCommandSubmitter submitter) {
        return withSubmitter(submitter);
    }

    @Override
    public Editor setSilent(boolean silent) {
        return withSilent(silent);
    }

}
