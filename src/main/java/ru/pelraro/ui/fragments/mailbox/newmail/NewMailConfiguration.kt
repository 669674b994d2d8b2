package ru.pelraro.ui.fragments.mailbox.newmail

/**
 * Limits applied when composing a new mail, and the header layout of the screen.
 */
internal interface NewMailConfiguration {
    val maxAttachesCount: Int
    val maxAttachesSize: Int
    val layoutId: Int
}
