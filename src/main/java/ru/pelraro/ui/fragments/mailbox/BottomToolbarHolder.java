package ru.pelraro.ui.fragments.mailbox;

/**
 * A mails screen that holds a bottom toolbar.
 */
public interface BottomToolbarHolder {
}
