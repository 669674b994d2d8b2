package ru.pelraro.util.background;

/**
 * Told once the intent handed to a background service has been dealt with.
 */
public interface IntentCompleteListener {

    void onComplete();
}
