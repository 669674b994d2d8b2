/*
 * Wraps a HandlerThread, started when it is built, together with a Handler on its looper.
 * Runnables therefore run one at a time on that background thread, either at once or after a
 * delay. post and cancel log exceptions and swallow them. stop clears every pending runnable and
 * ends the looper, and nothing restarts it.
 */
package com.vk.stat.senddaemon

import android.os.Handler
import android.os.HandlerThread
import android.util.Log

/**
 * [Handler] серверной статистики.
 */
internal class DispatchThread(threadName: String, threadPriority: Int) {

    private val handlerThread: HandlerThread = HandlerThread(threadName, threadPriority).apply {
        start()
    }

    private val handler = Handler(handlerThread.looper)

    /** Отменяет отправку задачи, если таковая состоялась. */
    fun cancel(runnable: Runnable) {
        try {
            handler.removeCallbacks(runnable)
        } catch (e: Exception) {
            Log.e("Stat", "cancel task failure", e)
        }
    }

    /** Отправить задачу на исполнение. */
    @JvmOverloads
    fun post(runnable: Runnable, afterMillis: Long = 0L) {
        try {
            // A delay of zero or less posts the runnable for immediate execution.
            if (afterMillis <= 0L) {
                handler.post(runnable)
            } else {
                handler.postDelayed(runnable, afterMillis)
            }
        } catch (e: Exception) {
            Log.e("Stat", "post task failure", e)
        }
    }

    /** Остановить поток. */
    fun stop() {
        handler.removeCallbacksAndMessages(null)
        // The queue was cleared first, so quitting lets nothing pending run.
        handler.looper.quitSafely()
    }
}
