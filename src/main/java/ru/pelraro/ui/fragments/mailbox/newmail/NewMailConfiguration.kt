package ru.pelraro.ui.fragments.mailbox.newmail

/**
 * Limits applied when composing a new mail.
 */
internal interface NewMailConfiguration {
    val maxAttachesCount: Int
    val maxAttachesSize: Int
}
