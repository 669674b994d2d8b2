/*
 * Saves an attachment on Android Q and later. It asks the system document picker to create a file
 * named fullName, then hands the returned Uri to the saver.
 */
package ru.pelraro.ui.attachmentsgallery.browser

import android.content.Context
import android.content.Intent

internal class AndroidQFileBrowserIntentProcessor : FileBrowserIntentProcessor {
    override fun createIntent(context: Context, type: String, fullName: String): Intent {
        return Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            this.type = type
            putExtra(Intent.EXTRA_TITLE, fullName)
        }
    }

    override fun processResult(data: Intent, saver: FileSaver) {
        // A result with no Uri is ignored, and the saver is not called.
        data.data?.let {
            saver.saveToUri(it)
        }
    }
}
