/*
 * Turns a byte count into a log label through formatSizeRange.
 */
package ru.pelraro.util

import ru.pelraro.analytics.LogEvaluator

/**
 * Formats an app size in bytes as a coarse megabyte range.
 */
class AppSizeEvaluator : LogEvaluator<Any?> {

    /**
     * A null or non-Number argument makes this cast throw.
     */
    override fun evaluate(o: Any?) = formatSizeRange((o as Number).toLong())

    fun formatSizeRange(sizeBytes: Long): String = when {
        sizeBytes < 10L.mb -> "< 10MB"
        // Whole megabytes in 1 MB steps; for example, 37.6 MB gives "37_38".
        sizeBytes < 50L.mb -> bucketRange(sizeBytes / 1L.mb, 1)
        // Uses 2 MB steps; for example, 73 MB floors to 72 and gives "72_74".
        sizeBytes < 150L.mb -> bucketRange(sizeBytes / 1L.mb, 2)
        sizeBytes >= 150L.mb -> "> 150MB"
        else -> "unknown"
    }

    private fun bucketRange(x: Long, size: Long) = (x - x % size).let { "${it}_${it + size}" }

    companion object {
        private const val bucket = 1048576L
        private val Long.mb get() = this * bucket
    }

    override fun abort() = false
}
