/*
 * Contract between an operation-confirmation presenter, which takes confirm, check and cancel
 * input, and its view, which shows folders, counts, errors and completion.
 */
package ru.pelraro.ui.presentation;

public interface OperationConfirmPresenter {
    void confirm();

    void setChecked(boolean checked);

    void cancel();

    interface View {
        void showFolders(String[] result);

        void showMessageCounts(int sendersCount, int messagesCount);

        void dismiss();

        void onOperationDone();

        void showFoldersError();

        void showCountError();
    }

}
