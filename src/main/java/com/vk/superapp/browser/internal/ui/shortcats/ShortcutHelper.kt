/*
 * Builds and pins home-screen shortcuts for web apps and checks whether one is already pinned.
 * createShortCutInfo pairs the app with a rounded icon, and createDialogWidget turns that into a
 * pin request that opens the app's vk.com URL inside this package. Shortcut ids use the form
 * "web_app_<appId>". isWebAppShortcut and isShortcutExists rely on that form to recognise and
 * parse them.
 */
package com.vk.superapp.browser.internal.ui.shortcats

import android.app.ActivityManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.vk.superapp.api.dto.app.WebApiApplication
import kotlin.math.max

object ShortcutHelper {

    /**
     * Matches "web_app" anywhere in the id, so every id built by createDialogWidget passes.
     */
    @JvmStatic
    fun isWebAppShortcut(id: String): Boolean = id.contains("web_app")

    fun createDialogWidget(context: Context, webAppShortcut: ShortcutInfo) {
        val webApp = webAppShortcut.app
        // isShortcutExists parses this same format back, so both places must change together.
        val shortcutId = "web_app_${webApp.id}"
        val shortcutUri = Uri.parse("https://vk.com/app${webApp.id}")

        val shortCutWebAppIntent =
            Intent(Intent.ACTION_VIEW, shortcutUri).apply {
                // Limiting the package keeps the vk.com link inside this app instead of a browser.
                setPackage(context.packageName)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("ref", "home_screen")
            }

        val pinShortcutInfo = ShortcutInfoCompat.Builder(context, shortcutId)
            .setShortLabel(webApp.title)
            .setLongLabel(webApp.title)
            .setIcon(IconCompat.createWithBitmap(webAppShortcut.icon))
            .setIntent(shortCutWebAppIntent)
            .build()

        val pinnedShortcutCallbackIntent =
            Intent(context, ShortcutSuccessReceiver::class.java).apply {
                setPackage(context.applicationContext.packageName)
            }

        // The fixed request code 1 and FLAG_UPDATE_CURRENT make every call reuse one
        // PendingIntent. FLAG_IMMUTABLE is added only from API 23, where it exists.
        val successCallback = PendingIntent.getBroadcast(
            /* context = */ context,
            /* requestCode = */ 1,
            /* intent = */ pinnedShortcutCallbackIntent,
            /* flags = */ PendingIntent.FLAG_UPDATE_CURRENT or
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)
        )

        // The launcher sends the callback intent only after the user confirms the pin.
        ShortcutManagerCompat.requestPinShortcut(
            context,
            pinShortcutInfo,
            successCallback.intentSender
        )
    }

    fun createShortCutInfo(
        bitmapIcon: Bitmap,
        webApp: WebApiApplication
    ): ShortcutInfo {
        // Falls back to the unrounded bitmap if rounding yields null.
        val fineIcon = BitmapUtils.makeCircleBitmap(bitmapIcon) ?: bitmapIcon
        return ShortcutInfo(webApp, fineIcon)
    }

    fun getWidgetIconSize(context: Context): Int {
        // Below API 25 there is no ShortcutManager, so the launcher's large icon size is used.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            am.launcherLargeIconSize
        } else {
            val shortcutManager =
                context.getSystemService(Context.SHORTCUT_SERVICE) as ShortcutManager
            // Takes the larger limit, for example 192x160 gives 192, so the icon is requested at
            // least that wide.
            max(shortcutManager.iconMaxWidth, shortcutManager.iconMaxHeight)
        }
    }

    fun isShortcutExists(context: Context, appId: Long): Boolean {
        // Pinned shortcuts can only be queried from API 25, so older devices always report false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) return false
        val manager = context.getSystemService(ShortcutManager::class.java)
        val pinShortcutInfoList = manager?.pinnedShortcuts.orEmpty()
        for (i in pinShortcutInfoList) {
            if (ShortcutHelper.isWebAppShortcut(i.id)) {
                // Shortcut ids have the form "web_app_<appId>"
                val id = i.id.split("web_app_").getOrNull(1)?.toLongOrNull() ?: continue
                if (id == appId) {
                    return true
                }
            }
        }
        return false
    }
}
