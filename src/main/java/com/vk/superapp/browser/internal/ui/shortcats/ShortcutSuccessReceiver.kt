package com.vk.superapp.browser.internal.ui.shortcats

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.vk.superapp.core.utils.WebLogger

/**
 * Called back by the launcher once it has pinned a mini-app's home-screen shortcut. The web app
 * was answered when the pinning was asked for, so the pinning is only logged.
 */
class ShortcutSuccessReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        WebLogger.d("mini-app shortcut pinned")
    }
}
