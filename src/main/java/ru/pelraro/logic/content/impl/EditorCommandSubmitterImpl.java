package ru.pelraro.logic.content.impl;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.cmd.UndoableCommand;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EditorCommandSubmitter;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;

/**
 * Runs an editor's command through the data manager. Once the change is done here, the lists of
 * the account's letters and threads are told that their content changed, the undoable of it goes
 * to the editor's undo listener (the one the screens pass) and to the listener set on the
 * undoable, and the editor's callback is told that the change completed. Undo takes the change
 * back through the command that the editor's command gives for it (UndoableCommand).
 */
public class EditorCommandSubmitterImpl implements EditorCommandSubmitter {

    private final CommonDataManager dataManager;
    private final BaseEditor<?> editor;

    public EditorCommandSubmitterImpl(CommonDataManager dataManager, BaseEditor<?> editor) {
        this.dataManager = dataManager;
        this.editor = editor;
    }

    @Override
    public <V> Undoable submit(Command<?, ?> command, Class<V> commandResultHolder) throws AccessibilityException {
        SubmittedCommand submitted = new SubmittedCommand(command, editor.getUndoListener(), editor.getCallback());
        submitted.run(dataManager.submitCommand(command));
        return submitted;
    }

    private class SubmittedCommand implements Undoable {

        private final Command<?, ?> command;
        private final UndoPreparedListener editorUndoListener;
        private final DataManager.Callback<DataManager.OnCompleteListener> callback;
        private UndoPreparedListener preparedListener;
        private ObservableFuture<?> future;
        private Object result;
        private boolean done;
        private boolean finished;

        SubmittedCommand(Command<?, ?> command, UndoPreparedListener editorUndoListener,
                         DataManager.Callback<DataManager.OnCompleteListener> callback) {
            this.command = command;
            this.editorUndoListener = editorUndoListener;
            this.callback = callback;
        }

        @SuppressWarnings("unchecked")
        void run(ObservableFuture<?> future) {
            this.future = future;
            ((ObservableFuture<Object>) future).observe(Schedulers.mainThread(), new ObservableFuture.Observer<Object>() {
                @Override
                public void onDone(Object result) {
                    dataManager.notifyFolderChanged(dataManager.getFolderId());
                    onPrepared(result);
                    notifyCompleted();
                }

                @Override
                public void onCancelled() {
                    notifyCompleted();
                }

                @Override
                public void onError(Exception e) {
                    notifyCompleted();
                }
            });
        }

        private void onPrepared(Object result) {
            List<UndoPreparedListener> listeners = new ArrayList<>();
            synchronized (this) {
                this.result = result;
                done = true;
                if (editorUndoListener != null) {
                    listeners.add(editorUndoListener);
                }
                if (preparedListener != null && preparedListener != editorUndoListener) {
                    listeners.add(preparedListener);
                }
            }
            for (UndoPreparedListener listener : listeners) {
                listener.onUndoPrepared(this);
            }
        }

        private void notifyCompleted() {
            if (callback != null) {
                callback.handle(new DataManager.Call<DataManager.OnCompleteListener>() {
                    @Override
                    public void call(DataManager.OnCompleteListener listener) {
                        listener.onCompleted();
                    }
                });
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void undo() {
            ObservableFuture<?> running;
            Object doneResult;
            synchronized (this) {
                if (finished) {
                    return;
                }
                finished = true;
                running = done ? null : future;
                doneResult = result;
            }
            // A command still running is cancelled; a change already made here is taken back by
            // the command that the editor's command gives for it.
            if (running != null) {
                running.cancel();
                return;
            }
            Command<?, ?> back = command instanceof UndoableCommand
                    ? ((UndoableCommand) command).createUndoCommand(doneResult) : null;
            if (back != null) {
                ObservableFuture<?> undone = dataManager.submitCommand(back);
                ((ObservableFuture<Object>) undone).observe(Schedulers.mainThread(), new ObservableFuture.Observer<Object>() {
                    @Override
                    public void onDone(Object result) {
                        dataManager.notifyFolderChanged(dataManager.getFolderId());
                    }

                    @Override
                    public void onCancelled() {
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
            }
        }

        @Override
        public void complete() {
            synchronized (this) {
                finished = true;
            }
        }

        @Override
        public void setUndoPreparedListener(UndoPreparedListener listener) {
            boolean tell;
            synchronized (this) {
                preparedListener = listener;
                // The editors set it after submitting: when the change is already done, it is
                // told at once.
                tell = done && listener != null && listener != editorUndoListener;
            }
            if (tell) {
                listener.onUndoPrepared(this);
            }
        }
    }
}
