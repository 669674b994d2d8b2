/*
 * Reports each edit action on the mails of an opened thread to analytics. Every overridden action
 * calls the superclass action first and only then sends a message-list event with the account
 * address. The count-based events also carry the evaluator's result for that count.
 * markMailsAndUnselect differs: it reports the mark operation's logger name and the count taken
 * from the EditorFactory it was given, with no evaluator value.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.impl.MailsOperationCountEvaluator;

/**
 * Edit-mode controller for the mails of an opened thread. Each action runs the base behaviour
 * first, then reports it with the message-list analytics event.
 */
public class EditModeMailsInThreadController extends EditModeMailsController {

    /**
     * One evaluator per controller, shared by the count-based events below; it turns a selected
     * count into the extra value each of those events carries.
     */
    private MailsOperationCountEvaluator operationCountEvaluator = new MailsOperationCountEvaluator();

    protected EditModeMailsInThreadController(ThreadMessagesFragment fragment) {
        super(fragment);
    }

    @Override
    protected void markNoSpamSelected() {
        super.markNoSpamSelected();
        // The count is read after the base action has run, so the event carries the selection
        // count as it stands at that point; the actions below follow the same order.
        int count = getSelectedCount();
        MailAppDependencies.analytics(getContext())
                .markNoSpamSelectedItemsMessageList(count, getMailAddress(), operationCountEvaluator.evaluate(count));
    }

    @Override
    protected void markSpamSelected() {
        super.markSpamSelected();
        int count = getSelectedCount();
        MailAppDependencies.analytics(getContext())
                .markSpamSelectedItemsMessageList(count, getMailAddress(), operationCountEvaluator.evaluate(count));
    }

    @Override
    protected void archiveSelected() {
        super.archiveSelected();
        int count = getSelectedCount();
        MailAppDependencies.analytics(getContext())
                .archiveSelectedMailsMessageList(count, getMailAddress(), operationCountEvaluator.evaluate(count));
    }

    @Override
    void markMailsAndUnselect(MarkOperation markOperation, EditorFactory selectionController) {
        // Unlike the other actions, the count here comes from the given factory rather than from
        // getSelectedCount(), and the evaluator is not applied to it.
        super.markMailsAndUnselect(markOperation, selectionController);
        MailAppDependencies.analytics(getContext())
                .markMailsAndUnselectMessageList(markOperation.getNameForLogger(), getMailAddress(),
                        selectionController.getCount());
    }

    @Override
    protected void moveSelected() {
        super.moveSelected();
        int count = getSelectedCount();
        MailAppDependencies.analytics(getContext())
                .moveSelectedItemsMessageList(count, getMailAddress(), operationCountEvaluator.evaluate(count));
    }

    @Override
    protected void moveToBinSelected() {
        super.moveToBinSelected();
        int count = getSelectedCount();
        MailAppDependencies.analytics(getContext())
                .moveToBinSelectedItemsMessageList(count, getMailAddress(), operationCountEvaluator.evaluate(count));
    }

    @Override
    protected void deleteSelected() {
        super.deleteSelected();
        int count = getSelectedCount();
        MailAppDependencies.analytics(getContext())
                .deleteSelectedItemsMessageList(count, getMailAddress(), operationCountEvaluator.evaluate(count));
    }
}
