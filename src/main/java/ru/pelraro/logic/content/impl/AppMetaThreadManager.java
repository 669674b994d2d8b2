/*
 * Gives access to meta threads: reads them from the mail cache, or from the database through a
 * command run on the request arbiter when the cache is empty, and resolves their positions for a
 * list of mail items. Edits go through an inner editor that builds folder-mark and folder-move
 * sync commands for the chosen threads and submits them as undoable commands via the data manager.
 * Only the latest position request is kept, and starting a new one cancels the previous future.
 */
package ru.pelraro.logic.content.impl;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.folders.mark.UpdateFolderMarkParams;
import ru.pelraro.data.cmd.database.folders.move.UpdateFolderMoveParams;
import ru.pelraro.data.cmd.database.metathreads.LoadMetaThreadsDbCmd;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.cmd.GetMetaThreadsPositions;
import ru.pelraro.logic.cmd.JustUndoPreparedListener;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MetaThreadManager;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.mailbox.cmd.AlreadyDoneObservableFuture;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.utils.Locator;

public class AppMetaThreadManager implements MetaThreadManager {

    private final DefaultDataManagerImpl dataManager;

    /**
     * The last future returned by processItems, cancelled when the next call starts; no lock
     * guards it.
     */
    private ObservableFuture<Object> pendingFuture;


    public AppMetaThreadManager(DefaultDataManagerImpl dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public ObservableFuture<List<MetaThread>> getMetaThreads() {
        List<MetaThread> threads = dataManager.getMailCache().getMetaThreadCache().getAll();
        String login = dataManager.getCurrentLogin();
        Application application = dataManager.getApplication();
        if (!threads.isEmpty()) {
            // Returns a copy of the cached list inside a future that is already complete.
            return new AlreadyDoneObservableFuture<List<MetaThread>>(new ArrayList<MetaThread>(threads));
        }
        // Empty cache: loads the current login's meta threads from the database and maps the raw
        // result with DbResultMapper.
        return new LoadMetaThreadsDbCmd(application, new LoadMetaThreadsDbCmd.Params(login)).execute(Locator.locate(
                application, RequestArbiter.class)).map(new DbResultMapper<MetaThread, Integer>());

    }

    @Override
    public MetaThread findMetaThread(String login, long metaId) {
        // Looks in the cache only; unlike getMetaThreads, there is no database fallback.
        return dataManager.getMailCache().getMetaThreadCache().get(Long.valueOf(metaId), login);
    }

    @Override
    public <T extends MailItem<?>> ObservableFuture<Object> processItems(List<T> items) {
        if(pendingFuture!=null){
            // Cancels the previous position request before starting one for the new items.
            pendingFuture.cancel();
        }
        pendingFuture = new GetMetaThreadsPositions<T>(dataManager.getApplication(), dataManager.getCurrentLogin(), dataManager.getFolderId(), items)
                .execute(Locator.locate(dataManager.getApplication(), RequestArbiter.class));
        return pendingFuture;
    }

    @Override
    public Editor<? extends Editor<?>> edit(List<MetaThread> metaThreads) {
        MetaThreadEditor editor = new MetaThreadEditor(metaThreads);
        // Without a submitter, BaseEditor.submitCommand throws, so the editor is always returned
        // with one attached.
        return editor.withSubmitter(new EditorCommandSubmitterImpl(dataManager, editor));
    }

    private class MetaThreadEditor extends BaseEditor<MetaThreadEditor> {

        private final List<MetaThread> threads;

        public MetaThreadEditor(List<MetaThread> threads) {
            super(dataManager.getApplication(), dataManager);
            this.threads = threads;
        }

        @Override
        public Undoable markAs(MarkOperation op) throws AccessibilityException {
            // The mark operation is applied to all threads held by this editor through one
            // folder-mark command.
            return submitCommand(SyncActionType.CHANGE_MAIL_FOLDER_MARK.getAddActionsFactory()
                    .createCommand(dataManager.getApplication(), getMailboxContext(), UpdateFolderMarkParams.create(threads, op)), MetaThread.class);
        }

        @Override
        public Undoable moveTo(long folder) throws AccessibilityException {
            // Moves to trash go through moveToTrash, which adds access checks on the current
            // folder and on trash.
            if (MailBoxFolder.isTrash(folder)) {
                return moveToTrash();
            }
            return submitCommand(buildMoveCommand(folder), MetaThread.class);
        }

        // 500002 is the trash folder id
        public Undoable moveToTrash() throws AccessibilityException {
            // The current folder and trash are both checked before the move command is built, so a
            // refused folder throws and nothing is submitted.
            getAccessChecker().checkFolder(dataManager.getFolderId()).checkFolder(500002L);
            return submitCommand(buildMoveCommand(500002L), MetaThread.class);
        }

        // 950 is the spam folder id
        @Override
        public Undoable moveToSpam() throws AccessibilityException {
            // Spam has no folder check of its own; only the general access check in submitUndoable
            // applies.
            return submitCommand(buildMoveCommand(950L), MetaThread.class);
        }

        @Override
        public Undoable unsupportedMove() throws AccessibilityException {
            throw new UnsupportedOperationException();
        }

        @Override
        public Editor getSelf() throws AccessibilityException {
            return getSelfEditor();
        }

        public MetaThreadEditor getSelfEditor() throws AccessibilityException {
            throw new UnsupportedOperationException();
        }

        private Command buildMoveCommand(long folder){
            return SyncActionType.CHANGE_MAIL_FOLDER_MOVE.getAddActionsFactory()
                    .createCommand(dataManager.getApplication(), getMailboxContext(), UpdateFolderMoveParams.create(threads, folder));
        }

        @Override
        <V> Undoable submitCommand(Command<?, ?> command, Class<V> commandResultHolder) throws AccessibilityException {
            // Every command from this editor goes through here with undo preparation allowed.
            return submitUndoable(command, commandResultHolder, false);
        }

        <V> Undoable submitUndoable(Command<?, ?> command, Class<V> commandResultHolder, boolean preventUndoPrepared) throws AccessibilityException {
            // A failed check throws AccessibilityException before anything is submitted.
            getAccessChecker().check();
            Undoable result = super.submitCommand(command, commandResultHolder);
            // The undo listener is attached after submission, with the profile's login, the
            // prevent flag and the editor's silent setting.
            result.setUndoPreparedListener(new JustUndoPreparedListener(dataManager, getMailboxContext().getProfile().getLogin(), preventUndoPrepared, isSilent()));
            return result;
        }
    }
}
