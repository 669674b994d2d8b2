/*
 * Builds one benchmark event from a raw scheme item and saves it through Stat. Callers set the
 * item with data, then call build.
 */
package com.vk.stat.model.builders

import com.vk.stat.Stat
import com.vk.stat.model.BenchmarkAudioMsgTranscriptLoading
import com.vk.stat.model.BenchmarkPowerConsumption
import com.vk.stat.model.BenchmarkStatAppStarts
import com.vk.stat.model.BenchmarkStatMiniAppOpen
import com.vk.stat.model.BenchmarkStatNetwork
import com.vk.stat.scheme.SchemeStat

/**
 * Wraps one benchmark item in its event and saves it; an item of no benchmark type is dropped.
 */
class BenchmarkEventBuilder {
    private var data: Any? = null

    fun data(data: Any) = apply { this.data = data }

    fun build() {
        // Picks the event wrapper by the item's runtime type. For any other type, or when data was
        // never set, build returns without saving anything.
        val event = when (val item = data) {
            is SchemeStat.TypeAppStarts -> BenchmarkStatAppStarts(item)
            is SchemeStat.TypeMiniAppStart -> BenchmarkStatMiniAppOpen(item)
            is SchemeStat.TypePerfPowerConsumption -> BenchmarkPowerConsumption(item)
            is SchemeStat.TypeAudioMessageTranscriptLoadingItem -> BenchmarkAudioMsgTranscriptLoading(item)
            is SchemeStat.TypeNetworkCommon -> BenchmarkStatNetwork(item)
            else -> return
        }
        // Every benchmark event is saved with sendNow = false.
        Stat.save(event, sendNow = false)
    }
}
