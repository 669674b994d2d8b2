/*
 * Delegates both steps to one processor chosen by SDK level, so callers do not need to branch on
 * the platform version.
 */
package ru.pelraro.ui.attachmentsgallery.browser

import android.content.Context
import android.content.Intent

import ru.pelraro.utils.SdkUtils

internal class FileBrowserIntentProcessorCompat : FileBrowserIntentProcessor {
    /**
     * The processor is chosen once, at construction. The same instance serves createIntent and
     * processResult, so each result is parsed the same way its request was built.
     */
    private val processor: FileBrowserIntentProcessor = if (SdkUtils.isAndroidQOrHigher()) AndroidQFileBrowserIntentProcessor() else FileBrowserIntentProcessorImpl()

    override fun createIntent(context: Context, type: String, fullName: String) = processor.createIntent(context, type, fullName)

    override fun processResult(data: Intent, saver: FileSaver) = processor.processResult(data, saver)
}
