package ru.pelraro.ui.fragments.mailbox.newmail;

/**
 * The state of the quoted content that a reply or forward shows in its web view.
 */
public enum WebViewState {
    EMPTY_CONTENT,
    CLOSED,
    DELETED
}
