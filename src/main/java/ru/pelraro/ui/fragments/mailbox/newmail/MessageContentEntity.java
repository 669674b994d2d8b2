package ru.pelraro.ui.fragments.mailbox.newmail;

/**
 * The content of the mail that a reply or forward quotes.
 */
public interface MessageContentEntity {

    String getBcc();

    String getBodyHTML();

    String getBodyPlain();

    String getCC();

    long getFullDate();

    String getFrom();

    String getFromFull();

    String getId();

    String getSubject();

    String getTo();

    boolean hasInlineAttaches();
}
