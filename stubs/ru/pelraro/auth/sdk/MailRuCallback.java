package ru.pelraro.auth.sdk;

/**
 * Stand-in for the sign-in SDK's result callback (outside code, not served).
 */
public interface MailRuCallback<R, E> {

    void onResult(R result);

    void onError(E error);
}
