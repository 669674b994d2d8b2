package com.vk.api.sdk

/**
 * Told how much of an upload was sent.
 */
fun interface VKApiProgressListener {
    fun onProgress(bytesWritten: Long, contentLength: Long)

    companion object {
        @JvmField
        val EMPTY = VKApiProgressListener { _, _ -> }
    }
}
