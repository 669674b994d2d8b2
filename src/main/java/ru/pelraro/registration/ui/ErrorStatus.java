package ru.pelraro.registration.ui;

/**
 * Why the registration server refused a field.
 */
public enum ErrorStatus {
    REQUIRED,
    INVALID,
    REACHED_ACCOUNTS,
    EXISTS,
    DIGISTS,
    ASUSERNAME,
    ASSECRET,
    WEAK,
    PASSWORD_LIKE_USERNAME,
    SERVERERROR
}
