package ru.pelraro.widget;

/**
 * Collects the errors of a registration step and shows them together.
 */
public interface RegErrorsViewInterface {

    void addError(String error);

    void showErrors();

    void clearErrors();
}
