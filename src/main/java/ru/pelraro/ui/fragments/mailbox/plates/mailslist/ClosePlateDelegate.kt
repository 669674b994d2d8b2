/*
 * Remembers, per account, which payment plates the user closed, keeping boolean flags in shared
 * preferences. markClosed writes the flags and canShowPlate reads them. A flag can be kept per
 * message and, optionally, per whole thread. The account is part of every key, so closing a plate
 * in one account does not hide it in another.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist

import android.content.Context
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.util.LoopSharedPreferences
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "ClosePlateDelegate")
class ClosePlateDelegate(
        context: Context,
        private val account: String
) {

    private val mailsListConfig = ConfigurationRepository.from(context).configuration.mailsListPaymentPlatesConfig
    private val preferences = LoopSharedPreferences.getInstance(context)

    /**
     * Read from configuration on each access.
     */
    val isEnabled get() = mailsListConfig.isCloseButtonEnabled()

    companion object {
        private val log = Log.getLog(ClosePlateDelegate::class.java)
    }

    /**
     * The message flag is checked first. The thread flag is checked only when threadId is not
     * null, so a message without a thread is blocked only by its own flag.
     */
    fun canShowPlate(messageId: String, threadId: String?): Boolean {
        log.d("Checking if plate for message $messageId can be shown...")
        if (preferences.getBoolean(messageClosedKey(messageId), false)) {
            log.d("Plate has been closed before for this message!")
            return false
        }
        if (threadId != null && preferences.getBoolean(threadClosedKey(threadId), false)) {
            log.d("Plate has been closed before for the whole thread!")
            return false
        }
        log.d("Yes, it can be shown!")
        return true
    }

    /**
     * The message flag is always set. The thread flag is set only when threadId is non-blank and
     * closeWholeThread is true. apply() writes asynchronously, so the change is not on disk when
     * this returns.
     */
    fun markClosed(messageId: String, threadId: String?, closeWholeThread: Boolean) {
        val editor = preferences.edit()
        editor.putBoolean(messageClosedKey(messageId), true)
        if (!threadId.isNullOrBlank() && closeWholeThread) {
            editor.putBoolean(threadClosedKey(threadId), true)
        }
        editor.apply()
    }

    private fun messageClosedKey(messageId: String) = "plate_was_closed_${account}_${messageId}"

    private fun threadClosedKey(threadId: String) = "plate_was_closed_for_thread_${account}_${threadId}"
}
