/*
 * Describes an upload POST: a URL, text arguments, files keyed by field name, a timeout and a
 * retry count. It is built only through its Builder, whose setters each return the builder for
 * chaining.
 */
package com.vk.api.sdk

import android.net.Uri

/**
 * A multipart POST to a URL (an upload): its text arguments and its files.
 */
class VKHttpPostCall private constructor(b: Builder) {
    val url: String = b.url
    /**
     * The call keeps the builder's own maps, so entries added to the builder after build appear in
     * the call too.
     */
    val args: Map<String, String> = b.args
    val files: Map<String, FileArg> = b.files
    val timeoutMs: Long = b.timeoutMs
    val retryCount: Int = b.retryCount

    /**
     * A file sent under a name.
     */
    class FileArg(val uri: Uri, val fileName: String)

    class Builder {
        var url: String = ""
            private set
        /**
         * Insertion-ordered; setting a key again replaces its earlier value.
         */
        val args: MutableMap<String, String> = LinkedHashMap()
        val files: MutableMap<String, FileArg> = LinkedHashMap()
        var timeoutMs: Long = 0L
            private set
        var retryCount: Int = 0
            private set

        fun url(url: String) = apply { this.url = url }

        fun args(key: String, value: String) = apply { args[key] = value }

        /**
         * The overload that takes a Uri goes to the files map, not to the text arguments.
         */
        fun args(key: String, fileUri: Uri, fileName: String) = apply { files[key] = FileArg(fileUri, fileName) }

        fun timeout(timeoutMs: Long) = apply { this.timeoutMs = timeoutMs }

        fun retryCount(retryCount: Int) = apply { this.retryCount = retryCount }

        fun build() = VKHttpPostCall(this)
    }
}
