package ru.pelraro.ui.fragments.mailbox;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.EditOperationContextImpl;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.dialogs.WaitForActionDialogComplereFactory;

/**
 * Runs the actions of an opened thread's header on that thread: the thread ids are given as they
 * are, not looked up among the list rows.
 */
public class EditModeThreadHeaderController extends EditModeThreadsController {

    protected EditModeThreadHeaderController(ThreadMessagesFragment fragment) {
        super(fragment, new WaitForActionDialogComplereFactory());
    }

    private static EditorFactory createThreadEditorFactory(String[] threadIds) {
        return new EditorFactory.ThreadEditorFactory(threadIds, new EditOperationContextImpl());
    }

    /**
     * In the trash the threads are deleted for good, elsewhere they are moved to the trash.
     */
    public void deleteThreads(long folderId, String[] threadIds) {
        EditorFactory editorFactory = createThreadEditorFactory(threadIds);
        if (MailBoxFolder.isTrash(folderId)) {
            deletePermanently(editorFactory);
        } else {
            moveToBin(editorFactory);
        }
    }

    public void archiveThread(String threadId) {
        archive(createThreadEditorFactory(new String[]{threadId}));
    }

    public void moveThreads(List<MailBoxFolder> folders, String[] threadIds) {
        EditorFactory editorFactory = createThreadEditorFactory(threadIds);
        editorFactory.setFolders(folders);
        move(editorFactory);
    }

    public void spamThread(String threadId) {
        markSpam(createThreadEditorFactory(new String[]{threadId}));
    }

    public void markThreads(MarkOperation operation, String[] threadIds) {
        mark(operation, createThreadEditorFactory(threadIds));
    }
}
