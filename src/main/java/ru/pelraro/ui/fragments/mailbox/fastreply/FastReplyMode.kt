package ru.pelraro.ui.fragments.mailbox.fastreply

/**
 * Which parts of the fast reply panel a reading screen offers: the carousel of suggested
 * replies, the edit line, both or none.
 */
enum class FastReplyMode {
    NONE, CAROUSEL_ONLY, EDIT_ONLY, BOTH
}
