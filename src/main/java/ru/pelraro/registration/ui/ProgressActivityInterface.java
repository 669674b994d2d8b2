package ru.pelraro.registration.ui;

/**
 * The registration activity that shows the progress of a step.
 */
public interface ProgressActivityInterface {
    void showProgress(String message);

    void dismissProgress();
}
