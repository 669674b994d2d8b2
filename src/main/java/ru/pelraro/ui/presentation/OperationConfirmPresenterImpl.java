/*
 * Connects a view to an interactor built for one edit operation. The constructor subscribes to
 * three channels, and each channel result is turned into a view call. confirm asks the interactor
 * to load info, and setChecked passes the check state on.
 */
package ru.pelraro.ui.presentation;

import ru.pelraro.interactor.InteractorFactory;
import ru.pelraro.logic.content.impl.EditOperation;
import ru.pelraro.mailbox.cmd.Result;

public class OperationConfirmPresenterImpl implements OperationConfirmPresenter {
    private final OperationConfirmInteractor interactor;
    private final View view;

    public OperationConfirmPresenterImpl(InteractorFactory interactionFactory, View view, EditOperation operation, boolean shouldConfirm) {
        this.view = view;
        interactor = interactionFactory.createOperationConfirmInteractor(operation, shouldConfirm);
        // Subscriptions are made in the constructor, so results published on any channel after
        // construction reach the view; each handler ignores null results.
        this.interactor.getSenderNamesChannel().observe(this::handleFolders);
        this.interactor.getMessagesCountChannel().observe(this::handleMessageCount);
        this.interactor.getCompletionChannel().observe(this::handleOperationResult);

    }

    @SuppressWarnings("unchecked")
    private void handleFolders(Result result) {
        if (result != null) {
            if (result.isSuccess()) {
                // A success on this channel is cast to carry a string array; a failed result shows
                // the folder error instead.
                String[] folders = ((Result.Success<String[], ?>) result).getResult();
                view.showFolders(folders);
            } else {
                view.showFoldersError();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void handleMessageCount(Result result) {
        if (result != null) {
            if (result.isSuccess()) {
                MessageCountInfo messageCountInfo = ((Result.Success<MessageCountInfo, ?>) result).getResult();
                int sendersCount = messageCountInfo.getSendersCount();
                int messagesCount = messageCountInfo.getMessagesCount();
                view.showMessageCounts(sendersCount, messagesCount);
            } else {
                view.showCountError();
            }
        }
    }

    private void handleOperationResult(Result result) {
        // Only a successful completion is reported; a failed or null result leaves the view
        // unchanged.
        if (result != null && result.isSuccess()) {
            view.onOperationDone();
        }
    }

    @Override
    public void confirm() {
        interactor.loadInfo();
    }

    @Override
    public void setChecked(boolean checked) {
        interactor.operationConfirmed(checked);
    }

    @Override
    public void cancel() {
        view.dismiss();
    }
}
