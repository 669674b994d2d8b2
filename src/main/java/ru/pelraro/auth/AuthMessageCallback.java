package ru.pelraro.auth;

/**
 * Receives the messages of the sign-in flow.
 */
public interface AuthMessageCallback {
    void onMessageHandle(Message message);
}
