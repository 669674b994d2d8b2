package ru.pelraro.logic.content.impl;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.threads.move.MoveThreadsDbCmd;
import ru.pelraro.data.entities.MailMessage;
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
 * first, then submits an undoable command for the stored thread ids. A mark changes all the
 * letters of the threads; a move takes the threads, with their letters, out of the current folder.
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
        editor.withSubmitter(new EditorCommandSubmitterImpl(dataManager, editor));
        return editor;
    }

    public class ThreadEditor extends BaseEditor {

        private final ReferenceRepoFactory referenceTable;
        private final String[] threadIds;

        public ThreadEditor(String[] threadIds) {
            super(dataManager.getApplication(), dataManager);
            this.threadIds = Arrays.copyOf(threadIds, threadIds.length);
            referenceTable = ReferenceTableStateKeeper.getInstance(getContext()).getRepoFactory();
        }

        @Override
        public Undoable mark(MarkOperation operation) throws AccessibilityException {
            getAccessChecker().checkFolder(dataManager.getFolderId());
            return submitCommand(new MarkThreadsDbCommand(dataManager.getApplication(),
                    new MarkThreadsParams(MailboxContextUtil.getLogin(getMailboxContext()), operation, threadIds)), MailMessage.class);
        }

        @Override
        public Undoable move(long dstFolder) throws AccessibilityException {
            getAccessChecker().checkFolder(dataManager.getFolderId()).checkFolder(dstFolder);
            LOG.d("move threads : " + Arrays.toString(threadIds) + " dst folder " + dstFolder);
            return runCommandWithUndo(createMoveCommand(dstFolder), MailThreadRepresentation.class, true);
        }

        @Override
        public Undoable moveToSpam() throws AccessibilityException {
            getAccessChecker().checkFolder(dataManager.getFolderId()).checkFolder(950L);
            return submitCommand(createMoveCommand(950L), MailThreadRepresentation.class);
        }

        @Override
        public Undoable moveOutOfSpam() throws AccessibilityException {
            getAccessChecker().checkFolder(dataManager.getFolderId()).checkFolder(0L);
            return submitCommand(createMoveCommand(0L), MailThreadRepresentation.class);
        }

        private Command<?, ?> createMoveCommand(long dstFolder) {
            MoveThreadsDbCmd.Params params = new MoveThreadsDbCmd.Params(MailboxContextUtil.getLogin(getMailboxContext()),
                    Arrays.asList(threadIds), dataManager.getFolderId(), dstFolder, false);
            return new MoveThreadsDbCmd(dataManager.getApplication(), params, referenceTable);
        }

        @Override
        Undoable submitCommand(Command command, Class entityClass) throws AccessibilityException {
            return runCommandWithUndo(command, entityClass, false);
        }

        <V> Undoable runCommandWithUndo(Command<?, ?> command, Class<V> entityClass,
                boolean showProgress) throws AccessibilityException {
            getAccessChecker().check();
            Undoable undoable = super.submitCommand(command, entityClass);
            undoable.setUndoPreparedListener(new JustUndoPreparedListener(dataManager,
                    getMailboxContext().getProfile().getLogin(), showProgress, isSilent()));
            return undoable;
        }

        @Override
        public UndoPreparedListener getUndoListener() {
            return super.getUndoListener();
        }
    }

    static class MarkThreadsParams {
        private final String login;
        private final MarkOperation operation;
        private final List<String> threadIds;

        MarkThreadsParams(String login, MarkOperation operation, String[] threadIds) {
            this.login = login;
            this.operation = operation;
            this.threadIds = new ArrayList<>(Arrays.asList(threadIds));
        }
    }

    /**
     * Sets the read or flag mark of all the account's letters of the threads and the matching bit
     * of their offline changes (read state bit 0, flag bit 1), as UpdateMarkFlag does for single
     * letters. The response's count is the number of letters changed.
     */
    static class MarkThreadsDbCommand extends DatabaseCommandBase<MarkThreadsParams, MailMessage, Integer> {

        MarkThreadsDbCommand(Context context, MarkThreadsParams params) {
            super(context, MailMessage.class, params);
        }

        @Override
        protected AsyncDbHandler.CommonResponse<MailMessage, Integer> request(Dao<MailMessage, Integer> dao) throws SQLException {
            MarkThreadsParams params = getParams();
            if (params.threadIds.isEmpty()) {
                return new AsyncDbHandler.CommonResponse<>(0);
            }
            boolean readMark = params.operation == MarkOperation.UNREAD_SET || params.operation == MarkOperation.UNREAD_UNSET;
            boolean value = params.operation == MarkOperation.UNREAD_SET || params.operation == MarkOperation.FLAG_SET;
            String column = readMark ? MailMessage.COL_NAME_IS_UNREAD : MailMessage.COL_NAME_IS_FLAGGED;
            int changeBit = readMark ? 0 : 1;
            StringBuilder sql = new StringBuilder("UPDATE ").append(MailMessage.TABLE_NAME)
                    .append(" SET ").append(column).append(" = ?, ")
                    .append(MailMessage.COL_NAME_CHANGES).append(" = ")
                    .append(MailMessage.COL_NAME_CHANGES).append(" | ? WHERE ")
                    .append(MailMessage.COL_NAME_ACCOUNT).append(" = ? AND ")
                    .append(MailMessage.COL_NAME_MAIL_THREAD_ID).append(" IN (");
            List<String> args = new ArrayList<>();
            args.add(value ? "1" : "0");
            args.add(String.valueOf(1 << changeBit));
            args.add(params.login);
            for (int i = 0; i < params.threadIds.size(); i++) {
                sql.append(i == 0 ? "?" : ", ?");
                args.add(params.threadIds.get(i));
            }
            sql.append(")");
            return new AsyncDbHandler.CommonResponse<>(dao.updateRaw(sql.toString(), args.toArray(new String[0])));
        }
    }
}
