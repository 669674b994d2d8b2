/*
 * An EventSender that only logs the events at debug level and always reports success.
 */
package com.vk.stat.send

import android.util.Log

internal class EmptyEventSender : EventSender {
    override fun send(events: String): Boolean {
        Log.d("Stat", events)
        return true
    }
}
