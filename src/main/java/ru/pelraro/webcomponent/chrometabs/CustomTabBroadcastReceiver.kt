/*
 * Handles the broadcasts fired by the Custom Tab's share button and copy/open menu items that
 * CustomTab sets up. Share sends the URL as text through a chooser, open offers a chooser of
 * viewers, and copy puts the URL on the clipboard and shows a toast. After each handler runs,
 * every listener in CustomTabConfiguration.actionListeners is told which action ran.
 */
package ru.pelraro.webcomponent.chrometabs

import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.annotation.StringRes
import ru.pelraro.webcomponent.R

class CustomTabBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // The URL arrives as the intent's data; without it, or without an action, the broadcast is
        // ignored.
        val data = intent.dataString ?: return

        // An action other than these three matches no branch and does nothing.
        when (intent.action ?: return) {
            ACTION_SHARE -> shareLink(context, data)
            ACTION_OPEN -> openLink(context, data)
            ACTION_COPY -> copyLink(context, context.getString(R.string.a), data)
        }
    }

    private fun shareLink(context: Context, data: String) {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = ContentType.TEXT
            putExtra(Intent.EXTRA_TEXT, data)
        }

        val chooser = Intent.createChooser(shareIntent, "Share").apply {
            // NEW_TASK is required because a receiver's context is not an activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        context.startActivity(chooser)
        CustomTabConfiguration.actionListeners.forEach { it.share() }
    }


    private fun openLink(context: Context, data: String) {
        val openIntent = Intent(Intent.ACTION_VIEW).apply {
            this.data = Uri.parse(data)
        }

        val chooser = Intent.createChooser(openIntent, context.getString(R.string.b)).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        context.startActivity(chooser)
        CustomTabConfiguration.actionListeners.forEach { it.openInBrowser() }
    }


    private fun copyLink(context: Context, label: String, data: String) {
        // The clip label reuses R.string.a, the same string CustomTab shows for the copy menu
        // item.
        val clip = ClipData(label, arrayOf(ContentType.PLAINT_TEXT), ClipData.Item(data))
        getClipboardManager(context).setPrimaryClip(clip)
        showToast(context, R.string.c)

        CustomTabConfiguration.actionListeners.forEach { it.copyLink() }
    }

    private fun getClipboardManager(context: Context) =
        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    private fun showToast(context: Context, @StringRes messageRes: Int) {
        Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show()
    }

    /**
     * Both constants hold the same MIME type, text/plain.
     */
    private object ContentType {
        const val TEXT = "text/plain"

        const val PLAINT_TEXT = TEXT
    }

    /**
     * These strings must match the actions CustomTab puts into its PendingIntents, or the
     * broadcasts fall through the when.
     */
    companion object {
        const val ACTION_SHARE = "ru.pelraro.logic.chrometabs.customtabsbroadcastreceiver.action_share"
        const val ACTION_OPEN = "ru.pelraro.logic.chrometabs.customtabsbroadcastreceiver.action_open"
        const val ACTION_COPY = "ru.pelraro.logic.chrometabs.customtabsbroadcastreceiver.action_copy"
    }

}
