package ru.pelraro.auth.request;

/**
 * How an account of the mail service confirms its sign-in.
 */
public enum AuthType {
    PASSWORD,
    SMS,
    PUSH
}
