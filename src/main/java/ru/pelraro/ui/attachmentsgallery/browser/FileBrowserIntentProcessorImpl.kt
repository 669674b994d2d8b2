/*
 * Pre-Q path: opens the app's own browser in folder-only mode and saves into the folder path it
 * returns.
 */
package ru.pelraro.ui.attachmentsgallery.browser

import android.content.Context
import android.content.Intent

import ru.pelraro.ui.MailFileBrowserActivity

internal class FileBrowserIntentProcessorImpl : FileBrowserIntentProcessor {
    override fun createIntent(context: Context, type: String, fullName: String): Intent {
        // This request carries neither type nor fullName; only the chosen folder comes back.
        return Intent(context, MailFileBrowserActivity::class.java).apply {
            putExtra("extra_only_folder", true)
        }
    }

    override fun processResult(data: Intent, saver: FileSaver) {
        // If the folder extra is missing, nothing is saved.
        data.getStringExtra("EXT_FOLDER_FOR_SAVE")?.let {
            saver.saveToFolder(it)
        }
    }
}
