/*
 * Extends the mail edit-mode controller for search results. Each bulk action (not spam, spam,
 * archive, move, move to bin, delete, mark) first runs the parent's behaviour and then sends a
 * search-results analytics event. Most events carry the selected count and a second value the
 * evaluator derives from that count. The mark event instead carries the operation's logger name
 * and the count taken from the editor factory. The list is treated as single mails, not threads.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.impl.MailsOperationCountEvaluator;

public class EditModeMailsSearchController extends EditModeMailsController {

    /**
     * One evaluator per controller, reused by every analytics call below to turn the selected
     * count into the event's second value.
     */
    private MailsOperationCountEvaluator operationCountEvaluator = new MailsOperationCountEvaluator();

    protected EditModeMailsSearchController(MailsAbstractFragment fragment) {
        super(fragment);
    }

    @Override
    protected void markNoSpamSelected() {
        super.markNoSpamSelected();
        // Read after the parent action has run, so if that action changes the selection, the event
        // reports the changed count.
        int mailId = getSelectedCount();
        MailAppDependencies.analytics(getContext())
                .markNoSpamSelectedItemsSearchResults(mailId, operationCountEvaluator.evaluate(mailId));
    }

    @Override
    protected void markSpamSelected() {
        super.markSpamSelected();
        int mailId = getSelectedCount();
        MailAppDependencies.analytics(getContext())
                .markSpamSelectedItemsSearchResults(mailId, operationCountEvaluator.evaluate(mailId));
    }

    @Override
    protected void archiveSelected() {
        super.archiveSelected();
        int mailId = getSelectedCount();
        MailAppDependencies.analytics(getContext())
                .archiveSelectedMailsSearchResults(mailId, operationCountEvaluator.evaluate(mailId));
    }

    @Override
    void markMailsAndUnselect(MarkOperation markOperation, EditorFactory selectionController) {
        super.markMailsAndUnselect(markOperation, selectionController);
        // Unlike the other actions, the count comes from the editor factory passed in rather than
        // from getSelectedCount(), so it matches the mails actually marked.
        MailAppDependencies.analytics(getContext())
                .markMailsAndUnselectSearchResults(markOperation.getNameForLogger(), selectionController.getCount());
    }

    @Override
    protected void moveSelected() {
        super.moveSelected();
        int mailId = getSelectedCount();
        MailAppDependencies.analytics(getContext())
                .moveSelectedItemsSearchResults(mailId, operationCountEvaluator.evaluate(mailId));
    }

    @Override
    protected void moveToBinSelected() {
        super.moveToBinSelected();
        int mailId = getSelectedCount();
        MailAppDependencies.analytics(getContext())
                .moveToBinSelectedItemsSearchResults(mailId, operationCountEvaluator.evaluate(mailId));
    }

    @Override
    protected void deleteSelected() {
        super.deleteSelected();
        int mailId = getSelectedCount();
        MailAppDependencies.analytics(getContext())
                .deleteSelectedItemsSearchResults(mailId, operationCountEvaluator.evaluate(mailId));
    }

    @Override
    protected boolean isThreadMode() {
        // Search results are listed as separate mails, so thread mode is reported as off.
        return false;
    }
}
