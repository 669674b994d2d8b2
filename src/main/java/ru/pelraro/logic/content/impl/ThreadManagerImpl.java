/*
 * Builds an editor for a fixed set of thread ids and turns each editing action into a database
 * command for the shared data manager's current folder. forIds wires the editor to a submitter
 * that is given the editor itself, so the two refer to each other. Every submission ends in
 * runCommandWithUndo, which runs the general access check, submits through the base editor and
 * attaches an undo listener for the profile's login. Only a plain move asks that listener to show
 * progress; marks and the two fixed-target moves do not.
 */
package ru.pelraro.logic.content.impl;

import java.util.Arrays;

import ru.pelraro.data.cmd.database.threads.mark.MarkThreadsDbCmd;
import ru.pelraro.data.cmd.database.threads.move.MoveThreadsDbCmd;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.cmd.JustUndoPreparedListener;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.ThreadManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.ReferenceTableStateKeeper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Thread-level editing, the counterpart of MailManagerImpl: every action checks folder access
 * first, then submits an undoable command for the stored thread ids. A mark changes the threads in
 * every folder; a move takes the threads, with their letters, out of the current folder.
 */
@LogConfig(logLevel = Level.D, logTag = "ThreadManagerImpl")
public class ThreadManagerImpl implements ThreadManager {

    private static final Log LOG = Log.getLog(ThreadManagerImpl.class);

    private final DefaultDataManagerImpl dataManager;

    public ThreadManagerImpl(DefaultDataManagerImpl dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public Editor forIds(String[] threadIds) {
        ThreadEditor editor = new ThreadEditor(threadIds);
        // The submitter needs the finished editor, so it is attached after construction rather
        // than passed into the constructor.
        editor.withSubmitter(new EditorCommandSubmitterImpl(dataManager, editor));
        return editor;
    }

    public class ThreadEditor extends BaseEditor {

        private final ReferenceRepoFactory referenceTable;
        private final String[] threadIds;

        public ThreadEditor(String[] threadIds) {
            super(dataManager.getApplication(), dataManager);
            // A copy, so later changes to the caller's array do not alter which threads a pending
            // command or its log covers; a null array throws here.
            this.threadIds = Arrays.copyOf(threadIds, threadIds.length);
            // Fetched once per editor; only the move commands use it.
            referenceTable = ReferenceTableStateKeeper.getInstance(getContext()).getRepoFactory();
        }

        @Override
        public Undoable mark(MarkOperation operation) throws AccessibilityException {
            // Only the current folder is checked, since marking has no destination.
            getAccessChecker().checkFolder(dataManager.getFolderId());
            return submitCommand(new MarkThreadsDbCmd(dataManager.getApplication(),
                    new MarkThreadsDbCmd.Params(MailboxContextUtil.getLogin(getMailboxContext()), operation,
                            Arrays.asList(threadIds))), MailThreadRepresentation.class);
        }

        @Override
        public Undoable move(long dstFolder) throws AccessibilityException {
            getAccessChecker().checkFolder(dataManager.getFolderId()).checkFolder(dstFolder);
            LOG.d("move threads : " + Arrays.toString(threadIds) + " dst folder " + dstFolder);
            return runCommandWithUndo(createMoveCommand(dstFolder), MailThreadRepresentation.class, true);
        }

        @Override
        public Undoable moveToSpam() throws AccessibilityException {
            // The fixed target id 950 is checked for access before the move is built, like any
            // other destination.
            getAccessChecker().checkFolder(dataManager.getFolderId()).checkFolder(950L);
            return submitCommand(createMoveCommand(950L), MailThreadRepresentation.class);
        }

        @Override
        public Undoable moveOutOfSpam() throws AccessibilityException {
            getAccessChecker().checkFolder(dataManager.getFolderId()).checkFolder(0L);
            return submitCommand(createMoveCommand(0L), MailThreadRepresentation.class);
        }

        /**
         * The source folder is the data manager's folder at the moment the command is built, not
         * when the editor was made.
         */
        private Command<?, ?> createMoveCommand(long dstFolder) {
            MoveThreadsDbCmd.Params params = new MoveThreadsDbCmd.Params(MailboxContextUtil.getLogin(getMailboxContext()),
                    Arrays.asList(threadIds), dataManager.getFolderId(), dstFolder, false);
            return new MoveThreadsDbCmd(dataManager.getApplication(), params, referenceTable);
        }

        @Override
        Undoable submitCommand(Command command, Class entityClass) throws AccessibilityException {
            // Routes every base-editor submission through the undo wiring, with no progress shown.
            return runCommandWithUndo(command, entityClass, false);
        }

        <V> Undoable runCommandWithUndo(Command<?, ?> command, Class<V> entityClass,
                boolean showProgress) throws AccessibilityException {
            getAccessChecker().check();
            // Calls the base method directly, because calling submitCommand here would reach the
            // override above and recurse without end.
            Undoable undoable = super.submitCommand(command, entityClass);
            // Set on the returned Undoable after submission; the editor's isSilent value is passed
            // on together with the progress flag.
            undoable.setUndoPreparedListener(new JustUndoPreparedListener(dataManager,
                    getMailboxContext().getProfile().getLogin(), showProgress, isSilent()));
            return undoable;
        }

        @Override
        public UndoPreparedListener getUndoListener() {
            return super.getUndoListener();
        }
    }
}
