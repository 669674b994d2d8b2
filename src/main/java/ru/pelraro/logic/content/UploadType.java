package ru.pelraro.logic.content;

/**
 * How an attachment of a new mail is sent: inside the mail, or uploaded to the cloud with a link
 * in the mail.
 */
public enum UploadType {
    DEFAULT,
    CLOUD
}
