package com.vk.superapp.core.utils

import android.os.Handler
import android.os.Looper

object ThreadUtils {

    private val handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Runs the block at once on the main thread, else posts it there.
     */
    fun runUiThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else handler.post(block)
    }

    fun runUiThreadDelayed(block: () -> Unit, delayMs: Long) {
        handler.postDelayed(block, delayMs)
    }
}
