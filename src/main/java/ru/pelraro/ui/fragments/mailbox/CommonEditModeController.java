/*
 * Edits the rows of the folder list and reports each edit to analytics. The base controller builds
 * an editor factory from the selected ids through createEditorFactory here, which asks the list
 * adapter whether each id is a thread row or a mail, and then shows the dialog that performs the
 * edit. Every override below calls the base action first, then sends the item count and the
 * account's login.
 */
package ru.pelraro.ui.fragments.mailbox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.EditOperationContextImpl;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.impl.MailsOperationCountEvaluator;

/**
 * Edit-mode controller for the folder list, where threads and single mails stand side by side:
 * a selected row that is a thread is edited as its thread, any other row as a mail. Each action
 * runs the base behaviour first, then reports it with the common-list analytics event.
 */
public class CommonEditModeController extends EditModeController {

    /**
     * Its result for the selected count goes with each analytics event; one instance serves every
     * action of this controller.
     */
    private MailsOperationCountEvaluator operationCountEvaluator = new MailsOperationCountEvaluator();

    protected CommonEditModeController(MailsFragment fragment) {
        super(fragment);
    }

    @Override
    protected EditorFactory createEditorFactory(String[] ids) {
        // A thread row adds its thread's id, not the row id, and any id the adapter does not find
        // as a thread row counts as a mail. For ids a (a row of thread t1) and b, threadIds is
        // [t1] and mailIds is [b]. Meta threads and folders stay empty here, and the selection
        // path adds them afterwards.
        List<String> mailIds = new ArrayList<>();
        List<String> threadIds = new ArrayList<>();
        boolean hasNewsletters = false;
        for (String id : ids) {
            MailThreadRepresentation representation = getFragment().getMessagesAdapter()
                    .findItem(MailThreadRepresentation.class, id);
            if (representation != null) {
                threadIds.add(representation.getMailThread().getId());
                // One newsletter thread in the selection is enough to mark the whole edit context
                // as holding newsletters.
                hasNewsletters |= representation.isNewsletter();
            } else {
                mailIds.add(id);
            }
        }
        return new EditorFactory.CommonEditorFactory(new EditOperationContextImpl(hasNewsletters), mailIds,
                threadIds, Collections.<MetaThread>emptyList(), Collections.<MailBoxFolder>emptyList());
    }

    @Override
    protected boolean isThreadMode() {
        // False makes the undo texts speak of mails, even when thread rows are selected.
        return false;
    }

    @Override
    public boolean isSelectAllSupported() {
        // True lets select-all also set the adapter's select-all flag, so the edit can cover the
        // whole folder.
        return true;
    }

    @Override
    protected void markNoSpamSelected() {
        super.markNoSpamSelected();
        // The count is taken after the base action, which only adds its dialog and leaves the
        // selection in place.
        int count = getSelectedCount();
        MailAppDependencies.analytics(getContext())
                .onCommonListMarkNoSpamSelectedItems(count, getMailAddress(), operationCountEvaluator.evaluate(count));
    }

    @Override
    protected void markSpamSelected() {
        super.markSpamSelected();
        int count = getSelectedCount();
        MailAppDependencies.analytics(getContext())
                .onCommonListMarkSpamSelectedItems(count, getMailAddress(), operationCountEvaluator.evaluate(count));
    }

    @Override
    protected void archiveSelected() {
        super.archiveSelected();
        int count = getSelectedCount();
        MailAppDependencies.analytics(getContext())
                .onCommonListArchiveSelectedItems(count, getMailAddress(), operationCountEvaluator.evaluate(count));
    }

    @Override
    void markMailsAndUnselect(MarkOperation markOperation, EditorFactory selectionController) {
        // The base call has already cleared the selection, so the count comes from the editor
        // factory and not from the selection.
        super.markMailsAndUnselect(markOperation, selectionController);
        MailAppDependencies.analytics(getContext())
                .onCommonListMarkMailsAndUnselect(markOperation.getNameForLogger(), selectionController.getCount(),
                        getMailAddress());
    }

    @Override
    protected void moveSelected() {
        super.moveSelected();
        int count = getSelectedCount();
        MailAppDependencies.analytics(getContext())
                .onCommonListMoveSelectedItems(count, getMailAddress(), operationCountEvaluator.evaluate(count));
    }

    @Override
    protected void moveToBinSelected() {
        super.moveToBinSelected();
        int count = getSelectedCount();
        MailAppDependencies.analytics(getContext())
                .onCommonListMoveToBinSelectedItems(count, getMailAddress(), operationCountEvaluator.evaluate(count));
    }

    @Override
    protected void deleteSelected() {
        super.deleteSelected();
        int count = getSelectedCount();
        MailAppDependencies.analytics(getContext())
                .onCommonListDeleteSelectedItems(count, getMailAddress(), operationCountEvaluator.evaluate(count));
    }
}
