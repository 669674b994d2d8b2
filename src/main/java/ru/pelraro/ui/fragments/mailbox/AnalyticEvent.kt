package ru.pelraro.ui.fragments.mailbox

import android.content.Context

/**
 * One analytics event of the reading screen, reported at most once for each message.
 */
interface AnalyticEvent {
    fun report(context: Context)
}
