package ru.pelraro.registration.ui;

import ru.pelraro.registration.validator.UserDataValidator;

/**
 * Runs a field's validator on its value and tells the listener the message of an error.
 */
public class ValueChecker<T> {

    private final UserDataValidator<T> mValidator;
    private final CheckResultListener mListener;

    public ValueChecker(UserDataValidator<T> validator, CheckResultListener listener) {
        mValidator = validator;
        mListener = listener;
    }

    /**
     * True when the value is valid; else the listener hears the message, if the validator has one.
     */
    public boolean checkValue(T value) {
        UserDataValidator.Result result = mValidator.getValidationResult(value);
        if (!result.isError()) {
            return true;
        }
        String message = mValidator.getErrorMessage(result);
        if (message != null && mListener != null) {
            mListener.onValueValidationError(message);
        }
        return false;
    }

    public interface CheckResultListener {
        void onValueValidationError(String message);
    }
}
