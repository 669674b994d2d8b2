/*
 * Copies its constructor values into a SchemeStat.TypeAudioMessageTranscriptLoadingItem and passes
 * it to Stat's benchmark event builder, one event per build() call; isCompleted stays null unless
 * given.
 */
package com.vk.stat.model.builders.audiomsg

import com.vk.stat.Stat
import com.vk.stat.scheme.SchemeStat

class AudioMessageTranscriptLoadingBuilder(
    private val loadTimeMs: Int,
    private val isOffline: Boolean,
    private val transcriptLength: Int,
    private val retryCount: Int,
    private val audioMessageId: String,
    private val isCompleted: Boolean? = null
) {
    fun build() {
        val item = SchemeStat.TypeAudioMessageTranscriptLoadingItem(
            loadTimeMs = loadTimeMs,
            isOffline = isOffline,
            transcriptLength = transcriptLength,
            retryCount = retryCount,
            audioMessageId = audioMessageId,
            isCompleted = isCompleted
        )
        // Both the item and the event are built again on each call, so two calls give two events.
        Stat.benchmarkEventBuilder().data(item).build()
    }
}
