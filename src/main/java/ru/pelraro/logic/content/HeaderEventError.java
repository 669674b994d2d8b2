package ru.pelraro.logic.content;

/**
 * Why a header refresh of a folder ended without new headers, as the header event listeners
 * receive it.
 */
public enum HeaderEventError {
    NULL,
    CANCELED,
    NOT_MODIFIED,
    NO_EXECUTED,
    FOLDER_ACCESS_DENIED,
    IMAP_ACTIVATION_NOT_READY,
    ERROR_RETRY_LIMIT_EXCEEDED,
    ERROR,
    UNDEFINED
}
