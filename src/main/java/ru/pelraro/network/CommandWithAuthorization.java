package ru.pelraro.network;

/**
 * A command that sends an account's authorization: tells whose, for a NO_AUTH status.
 */
public interface CommandWithAuthorization {
    NoAuthInfo getNoAuthInfo();
}
