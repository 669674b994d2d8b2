/*
 * Builds editors that act on a fixed set of message ids: marking, applying a flag and moving,
 * including to folder 950L and to folder 0L. Each action adds folder checks on the access checker,
 * wraps the work in a command and submits it through runCommandWithUndo. That method runs the
 * access check, submits through the base editor and attaches a JustUndoPreparedListener built from
 * the current login. Only move() asks that listener to show progress.
 */
package ru.pelraro.logic.content.impl;

import android.app.Application;

import java.util.Arrays;

import ru.pelraro.data.cmd.database.SetMessagesFlagCommand;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.JustUndoPreparedListener;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.MoveMailMessageCommand;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.cmd.UpdateMarkFlag;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.MailManager;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.ReferenceTableStateKeeper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "MailManagerImpl")
public class MailManagerImpl implements MailManager {

    private static final Log LOG = Log.getLog(MailManagerImpl.class);

    private final DefaultDataManagerImpl dataManager;

    public MailManagerImpl(DefaultDataManagerImpl dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public Editor createEditor(String[] messageIds) {
        return createMailEditor(messageIds);
    }

    public MailEditor createMailEditor(String[] messageIds) {
        MailEditor editor = new MailEditor(messageIds);
        // The submitter is set after construction because it needs a reference to the editor.
        editor.withSubmitter(new EditorCommandSubmitterImpl(dataManager, editor));
        return editor;
    }

    public class MailEditor extends BaseEditor {

        /**
         * Repository factory taken once from the shared ReferenceTableStateKeeper and passed to
         * every move command.
         */
        private final ReferenceRepoFactory referenceTable;
        private String[] messageIds;

        public MailEditor(String[] messageIds) {
            super(dataManager.getApplication(), dataManager);
            // The ids are copied, so later changes to the caller's array do not reach the
            // commands; a null array throws NullPointerException.
            this.messageIds = Arrays.copyOf(messageIds, messageIds.length);
            referenceTable = ReferenceTableStateKeeper.getInstance(getContext()).getRepoFactory();
        }

        @Override
        public Editor applyFlagsEditor() throws AccessibilityException {
            return applyFlags();
        }

        @Override
        public Undoable mark(MarkOperation operation) throws AccessibilityException {
            getAccessChecker().checkFolder(dataManager.getFolderId());
            // Checks only the current folder, since marking does not move anything between
            // folders.
            return submitCommand(new UpdateMarkFlag(dataManager.getApplication(), getMailboxContext(), operation, messageIds), MailMessage.class);
        }

        @Override
        public Undoable move(long dstFolder) throws AccessibilityException {
            getAccessChecker().checkFolder(dataManager.getFolderId()).checkFolder(dstFolder);
            LOG.d("move mails : " + Arrays.toString(messageIds) + " dst folder " + dstFolder);
            // Unlike the spam moves, this path sets showProgress to true on the undo listener.
            return runCommandWithUndo(
                    new MoveMailMessageCommand(
                            dataManager.getApplication(),
                            getMailboxContext(),
                            referenceTable,
                            dstFolder,
                            4,
                            messageIds), MailMessage.class, true);
        }

        @Override
        public Undoable moveToSpam() throws AccessibilityException {
            getAccessChecker().checkFolder(dataManager.getFolderId())
                    .checkFolder(950L);
            // Goes through the submitCommand override, so progress is off.
            return submitCommand(new MoveMailMessageCommand(
                    dataManager.getApplication(),
                    getMailboxContext(),
                    referenceTable,
                    950L,
                    2,
                    messageIds
            ), MailMessage.class);
        }

        @Override
        public Undoable moveOutOfSpam() throws AccessibilityException {
            LOG.d("unspam start");
            // Only the current folder and the destination 0L are checked here.
            getAccessChecker().checkFolder(dataManager.getFolderId())
                    .checkFolder(0L);
            LOG.d("unspam submit");
            return submitCommand(new MoveMailMessageCommand(
                dataManager.getApplication(),
                getMailboxContext(),
                referenceTable,
                0L,
                2,
                messageIds
            ), MailMessage.class);
        }

        public MailEditor applyFlags() throws AccessibilityException {
            getAccessChecker().checkFolder(dataManager.getFolderId());
            Application context = dataManager.getApplication();
            SetMessagesFlagCommand flagCommand = new SetMessagesFlagCommand(context,
                    SetMessagesFlagCommand.Params.create(8, messageIds, MailboxContextUtil.getLogin(getMailboxContext())));
            // The flag command is wrapped in an UpdateMarkFlag and submitted. Its Undoable is
            // dropped and the editor is returned so calls can chain.
            submitCommand(new UpdateMarkFlag(context,
                    getMailboxContext(),
                    flagCommand), MailMessage.class);
            return this;
        }

        @Override
        public boolean isSilent() {
            return super.isSilent();
        }

        @Override
        Undoable submitCommand(Command command, Class entityClass) throws AccessibilityException {
            // Routes every plain submit through runCommandWithUndo with progress off, so each
            // submitted command gets the undo listener.
            return runCommandWithUndo(command, entityClass, false);
        }

        <V> Undoable runCommandWithUndo(Command<?, ?> command, Class<V> entityClass,
                boolean showProgress) throws AccessibilityException {
            PendingAccessChecker checker = getAccessChecker();
            // An AccessibilityException from check() propagates before the command is submitted.
            checker.check();
            Undoable undoable = super.submitCommand(command, entityClass);
            // The login is read from the current profile at submit time; a missing profile throws
            // NullPointerException.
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
