package ru.pelraro.ui.fragments.mailbox

/**
 * The kinds of reading-screen events that are reported once for each message.
 */
enum class AnalyticEventId {
    MESSAGE_VIEW_SCROLL, MESSAGE_VIEW_SMART_REPLY_SHOWN, MESSAGE_VIEW_REMINDER_SHOWN
}
