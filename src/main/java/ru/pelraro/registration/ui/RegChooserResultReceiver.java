package ru.pelraro.registration.ui;

import java.util.List;

/**
 * The registration activity that goes back to the step the server's errors concern.
 */
public interface RegChooserResultReceiver {
    void onChooseQuestionError(List<ErrorValue> errors, AccountData accountData, String action);

    /**
     * Goes on to the step where the code sent by SMS is entered.
     */
    void onSwitchToSmsCodeFragment();
}
