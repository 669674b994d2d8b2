// Stand-ins for part of VK's super-app browser SDK (not served): the bridge methods of the commands
// controller's default set that this build does not rebuild (they need VK's own screens and server).
// Copying text works; the others only log that they are not available.
package com.vk.superapp.browser.internal.commands

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.fragment.app.Fragment
import com.vk.superapp.core.utils.WebLogger
import org.json.JSONObject

/**
 * A method of VK's that this build has no screen or server request for.
 */
abstract class VkUiUnavailableCommand(private val method: String) : VkUiBaseCommand() {
    override fun execute(data: String?) {
        WebLogger.w("$method is not available in this build")
    }
}

class VkUiGetEmailCommand(val fragment: Fragment) : VkUiUnavailableCommand("VKWebAppGetEmail")

/**
 * Puts the "text" of the page's data on the clipboard.
 */
class VkUiCopyTextCommand : VkUiBaseCommand() {
    override fun execute(data: String?) {
        val text = data?.let { runCatching { JSONObject(it).optString("text") }.getOrNull() } ?: return
        val context = bridge?.context ?: return
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
    }
}

class VkUiAllowMessagesFromGroupCommand : VkUiUnavailableCommand("VKWebAppAllowMessagesFromGroup")

class VkUiJoinGroupCommand(val fragment: Fragment) : VkUiUnavailableCommand("VKWebAppJoinGroup")

class VkUiLeaveGroupCommand : VkUiUnavailableCommand("VKWebAppLeaveGroup")

/**
 * One class for both readers: isQr tells the QR reader from the code reader.
 */
class VkUiOpenQRCommand(val fragment: Fragment, val isQr: Boolean) :
    VkUiUnavailableCommand(if (isQr) "VKWebAppOpenQR" else "VKWebAppOpenCodeReader")

class VkUiContactsCommand(val fragment: Fragment) : VkUiUnavailableCommand("VKWebAppOpenContacts")

class VkUiStorageGetKeysCommand : VkUiUnavailableCommand("VKWebAppStorageGetKeys")

class VkUiStorageGetCommand : VkUiUnavailableCommand("VKWebAppStorageGet")

class VkUiStorageSetCommand : VkUiUnavailableCommand("VKWebAppStorageSet")

class VkUiShowCommunityWidgetCommand : VkUiUnavailableCommand("VKWebAppShowCommunityWidgetPreviewBox")
