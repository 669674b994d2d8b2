/*
 * Builds editors that apply mark and move actions to a list of mail folders. Each action first
 * adds folder checks on the access checker, then creates a command through a SyncActionType's
 * add-actions factory, and submits it through runCommandWithUndo. That method runs the access
 * check, submits through the base editor and attaches a JustUndoPreparedListener to the returned
 * Undoable. The editor is wired to an EditorCommandSubmitterImpl right after it is created.
 */
package ru.pelraro.logic.content.impl;

import java.util.List;

import ru.pelraro.data.cmd.database.folders.mark.UpdateFolderMarkParams;
import ru.pelraro.data.cmd.database.folders.move.UpdateFolderMoveParams;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.JustUndoPreparedListener;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.MailBoxFolderManager;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.mailbox.cmd.Command;

public class MailBoxFolderManagerImpl implements MailBoxFolderManager {

    private final DefaultDataManagerImpl dataManager;

    public MailBoxFolderManagerImpl(DefaultDataManagerImpl dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public Editor<? extends Editor<?>> createFolderEditor(List<MailBoxFolder> folders) {
        // The submitter is attached after construction because it needs a reference to the editor
        // itself.
        MailBoxFolderEditor editor = new MailBoxFolderEditor(folders);
        editor.withSubmitter(new EditorCommandSubmitterImpl(dataManager, editor));
        return editor;
    }

    private class MailBoxFolderEditor extends BaseEditor {

        /**
         * Stored as passed; each action builds its command params from this list when it runs, not
         * at construction.
         */
        private final List<MailBoxFolder> folders;

        public MailBoxFolderEditor(List<MailBoxFolder> folders) {
            super(dataManager.getApplication(), dataManager);
            this.folders = folders;
        }

        @Override
        public Editor applyFlagsEditor() throws AccessibilityException {
            // Applying flags to folders is not supported; unsupportedEditor always throws
            // UnsupportedOperationException.
            return unsupportedEditor();
        }

        @Override
        public Undoable mark(MarkOperation operation) throws AccessibilityException {
            getAccessChecker().checkFolder(dataManager.getFolderId());
            Command cmd = SyncActionType.CHANGE_MAIL_FOLDER_MARK.getAddActionsFactory()
                    .create(dataManager.getApplication(), getMailboxContext(),
                            UpdateFolderMarkParams.from(folders, operation));
            return submitCommand(cmd, MailBoxFolder.class);
        }

        @Override
        public Undoable move(long dstFolder) throws AccessibilityException {
            // Both the current folder and the destination are checked before the command is built.
            getAccessChecker().checkFolder(dataManager.getFolderId())
                    .checkFolder(dstFolder);
            Command cmd = createMoveCommand(dstFolder);
            return submitCommand(cmd, MailBoxFolder.class);
        }

        @Override
        public Undoable moveToSpam() throws AccessibilityException {
            getAccessChecker().checkFolder(dataManager.getFolderId())
                    .checkFolder(950L);
            Command cmd = createMoveCommand(950L);
            return submitCommand(cmd, MailBoxFolder.class);
        }

        private Command createMoveCommand(long dstFolder) {
            return SyncActionType.CHANGE_MAIL_FOLDER_MOVE.getAddActionsFactory()
                    .create(dataManager.getApplication(), getMailboxContext(), UpdateFolderMoveParams.from(folders, dstFolder));
        }

        @Override
        public Undoable moveOutOfSpam() throws AccessibilityException {
            // Checks the current folder, 950L and 0L; the command then moves the folders to 0L.
            getAccessChecker().checkFolder(dataManager.getFolderId())
                    .checkFolder(950L)
                    .checkFolder(0L);

            Command cmd = createMoveCommand(0L);
            return submitCommand(cmd, MailBoxFolder.class);
        }

        @Override
        Undoable submitCommand(Command command, Class entityClass) throws AccessibilityException {
            // Every submit from this editor goes through runCommandWithUndo with progress off.
            return runCommandWithUndo(command, entityClass, false);
        }

        <V> Undoable runCommandWithUndo(Command<?, ?> command, Class<V> entityClass,
                                        boolean showProgress) throws AccessibilityException {
            PendingAccessChecker checker = getAccessChecker();
            // check() runs before the base submit, so an AccessibilityException it throws stops
            // the command from being submitted.
            checker.check();
            Undoable undoable = super.submitCommand(command, entityClass);
            // The listener takes the current profile's login and the editor's silent flag at
            // submit time.
            undoable.setUndoPreparedListener(new JustUndoPreparedListener(dataManager,
                    getMailboxContext().getProfile().getLogin(), showProgress, isSilent()));
            return undoable;
        }

        public MailBoxFolderEditor unsupportedEditor() throws AccessibilityException {
            throw new UnsupportedOperationException();
        }
    }
}
