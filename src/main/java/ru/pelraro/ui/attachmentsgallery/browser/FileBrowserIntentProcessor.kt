/*
 * Two-step contract: createIntent builds the picker request, and processResult turns that
 * request's result into a FileSaver call.
 */
package ru.pelraro.ui.attachmentsgallery.browser

import android.content.Context
import android.content.Intent

internal interface FileBrowserIntentProcessor {
    fun createIntent(context: Context, type: String, fullName: String): Intent

    fun processResult(data: Intent, saver: FileSaver)
}
