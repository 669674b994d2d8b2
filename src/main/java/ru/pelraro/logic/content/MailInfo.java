package ru.pelraro.logic.content;

/**
 * The sender of a mail, as a mail's footer shows it.
 */
public interface MailInfo {

    String getFromName();

    String getFromEmail();
}
