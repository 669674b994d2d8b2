@file:JvmName("StatEventKt")

package com.vk.stat.model

fun StatEvent.isBenchmark(): Boolean {
    return this is BenchmarkStatAppStarts || this is BenchmarkStatMiniAppOpen || this is BenchmarkPowerConsumption || this is BenchmarkAudioMsgTranscriptLoading
}

/**
 * isBenchmark() returns false for BenchmarkStatNetwork, so network benchmarks are only matched
 * here.
 */
fun StatEvent.isBenchmarkNetworkEvent(): Boolean {
    return this is BenchmarkStatNetwork
}

fun StatEvent.isProductEvent(): Boolean {
    return this is StatNavigation || this is StatView || this is StatClick || this is StatAction || this is StatDevNullEvent
}
