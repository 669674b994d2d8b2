package ru.pelraro.ui.fragments.mailbox;

/**
 * Marks a screen from which the message it shows can be answered or forwarded.
 */
public interface Replyable {
}
