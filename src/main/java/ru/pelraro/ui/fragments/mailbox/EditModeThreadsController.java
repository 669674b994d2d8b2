/*
 * Edit-mode controller for the thread list. It turns selected list rows into thread ids, notes
 * whether any of them is a newsletter, and hands them to the parent as a thread editor factory.
 * Like the search controller, each bulk action runs the parent's behaviour first and then logs a
 * thread-list analytics event. The many id getters supply thread-specific toolbar menu and action
 * ids. The public methods at the end act on thread ids given directly by the caller. They build a
 * factory without row lookup and pass it to the parent's delete, archive, move, spam and mark
 * operations.
 */
package ru.pelraro.ui.fragments.mailbox;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.EditOperationContextImpl;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.impl.MailsOperationCountEvaluator;
import ru.pelraro.ui.dialogs.MoveCompleteDialogAbstractFactory;

public class EditModeThreadsController extends EditModeController {

    /**
     * Shared by all the analytics calls to derive the second event value from the selected count.
     */
    private MailsOperationCountEvaluator operationCountEvaluator = new MailsOperationCountEvaluator();

    protected EditModeThreadsController(MailsAbstractFragment fragment, MoveCompleteDialogAbstractFactory factory) {
        super(fragment, factory);
    }

    @Override
    protected EditorFactory createEditorFactory(String[] ids) {
        // Output keeps the input order: threadIds[i] is the thread of row ids[i]; each id must
        // match a MailThreadRepresentation held by the adapter.
        String[] threadIds = new String[ids.length];
        boolean hasFromNewsletterFolder = false;
        for (int i = 0; i < ids.length; ++i) {
            String id = ids[i];
            MailThreadRepresentation mailThreadRepresentation = getFragment().getMessagesAdapter()
                    .findItem(MailThreadRepresentation.class, id);
            threadIds[i] = mailThreadRepresentation.getMailThread().getId();
            // The flag becomes true if any selected row is a newsletter; for rows a, b, c where
            // only b is one, the result is true. The first check skips the newsletter test once a
            // hit is found.
            if (!hasFromNewsletterFolder && mailThreadRepresentation.isNewsletter()) {
                hasFromNewsletterFolder = true;
            }
        }
        // The newsletter flag travels in the operation context so later edit steps can see that
        // the selection includes newsletter threads.
        return new EditorFactory.ThreadEditorFactory(threadIds,
                new EditOperationContextImpl(hasFromNewsletterFolder));
    }

    @Override
    protected int getContentLayoutId() {
        // The edit menu layout comes from the shared configuration rather than a fixed resource.
        return configuration.getThreadsEditMenu();
    }

    @Override
    protected void markNoSpamSelected() {
        super.markNoSpamSelected();
        // Taken after the parent action has run; the same order holds for every action below.
        int mailId = getSelectedCount();
        MailAppDependencies.analytics(getContext())
                .markNoSpamSelectedItemsThreadList(mailId, operationCountEvaluator.evaluate(mailId));
    }

    @Override
    protected void markSpamSelected() {
        super.markSpamSelected();
        int mailId = getSelectedCount();
        MailAppDependencies.analytics(getContext())
                .markSpamSelectedItemsThreadList(mailId, operationCountEvaluator.evaluate(mailId));
    }

    @Override
    protected void archiveSelected() {
        super.archiveSelected();
        int mailId = getSelectedCount();
        MailAppDependencies.analytics(getContext())
                .archiveSelectedMailsThreadList(mailId, operationCountEvaluator.evaluate(mailId));
    }

    @Override
    void markMailsAndUnselect(MarkOperation markOperation, EditorFactory selectionController) {
        super.markMailsAndUnselect(markOperation, selectionController);
        // The count is the editor factory's, i.e. the number of threads being marked.
        MailAppDependencies.analytics(getContext())
                .markMailsAndUnselectThreadList(markOperation.getNameForLogger(),
                        selectionController.getCount());
    }

    @Override
    protected void moveSelected() {
        super.moveSelected();
        int mailId = getSelectedCount();
        MailAppDependencies.analytics(getContext())
                .moveSelectedItemsThreadList(mailId, operationCountEvaluator.evaluate(mailId));
    }

    @Override
    protected void moveToBinSelected() {
        super.moveToBinSelected();
        int mailId = getSelectedCount();
        MailAppDependencies.analytics(getContext())
                .moveToBinSelectedItemsThreadList(mailId, operationCountEvaluator.evaluate(mailId));
    }

    @Override
    protected void deleteSelected() {
        super.deleteSelected();
        int mailId = getSelectedCount();
        MailAppDependencies.analytics(getContext())
                .deleteSelectedItemsThreadList(mailId, operationCountEvaluator.evaluate(mailId));
    }

    @Override
    protected UndoStringProvider createUndoStringProvider(int selectionCount) {
        // Undo messages are worded for threads, sized by the selection count.
        return new ThreadsUndoStringProvider(selectionCount);
    }

    @Override
    protected boolean isThreadMode() {
        return true;
    }

    /**
     * These getters supply the thread-specific toolbar ids, so the parent's action handling
     * matches the thread edit menu and not the mail one.
     */
    @Override
    protected int getUnflagSubActionId() {
        return R.id.toolbar_thread_sub_action_unflag;
    }

    @Override
    protected int getFlagSubActionId() {
        return R.id.toolbar_thread_sub_action_flag;
    }

    @Override
    protected int getUnreadSubActionId() {
        return R.id.toolbar_thread_sub_action_unread;
    }

    @Override
    protected int getReadSubActionId() {
        return R.id.toolbar_thread_sub_action_read;
    }

    @Override
    public int getUnflagActionId() {
        return R.id.toolbar_thread_action_unflag;
    }

    @Override
    protected int getFlagActionId() {
        return R.id.toolbar_thread_action_flag;
    }

    @Override
    protected int getUnreadActionId() {
        return R.id.toolbar_thread_action_unread;
    }

    @Override
    protected int getReadActionId() {
        return R.id.toolbar_thread_action_read;
    }

    @Override
    protected int getArchiveActionId() {
        return R.id.toolbar_thread_action_archive;
    }

    @Override
    protected int getDeleteActionId() {
        return R.id.toolbar_thread_action_delete;
    }

    @Override
    protected int getUnspamActionId() {
        return R.id.toolbar_thread_action_unspam;
    }

    @Override
    protected int getSpamActionId() {
        return R.id.toolbar_thread_action_spam;
    }

    @Override
    protected int getMoveActionId() {
        return R.id.toolbar_thread_action_move;
    }

    // ---- actions on given threads (the thread ids are given as they are, not looked up among the
    // list rows) ----

    private static EditorFactory createThreadEditorFactory(String[] threadIds) {
        // The context is built with no arguments, so no newsletter information is passed along for
        // these direct actions.
        return new EditorFactory.ThreadEditorFactory(threadIds, new EditOperationContextImpl());
    }

    /**
     * In the trash the threads are deleted for good, elsewhere they are moved to the trash.
     */
    public void deleteThreads(long folderId, String[] threadIds) {
        EditorFactory editorFactory = createThreadEditorFactory(threadIds);
        // The decision uses the folder id the caller passes, not the threads' own folders.
        if (MailBoxFolder.isTrash(folderId)) {
            deletePermanently(editorFactory);
        } else {
            moveToBin(editorFactory);
        }
    }

    public void archiveThread(String threadId) {
        // A single thread is wrapped in a one-element array, since the factory takes an array of
        // ids.
        archive(createThreadEditorFactory(new String[]{threadId}));
    }

    public void moveThreads(List<MailBoxFolder> folders, String[] threadIds) {
        EditorFactory editorFactory = createThreadEditorFactory(threadIds);
        // The destination folders are set on the factory before move() receives it, so they travel
        // with it into the move operation.
        editorFactory.setFolders(folders);
        move(editorFactory);
    }

    public void spamThread(String threadId) {
        markSpam(createThreadEditorFactory(new String[]{threadId}));
    }

    public void markThreads(MarkOperation operation, String[] threadIds) {
        // The operation (for example read, unread, flag) is passed through unchanged to the
        // parent's mark step.
        mark(operation, createThreadEditorFactory(threadIds));
    }
}
