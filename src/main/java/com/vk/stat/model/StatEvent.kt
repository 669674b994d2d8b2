/*
 * Defines the closed StatEvent hierarchy and predicates that sort its subclasses into benchmark,
 * network benchmark and product groups.
 */
package com.vk.stat.model

/**
 * storeImmediately defaults to false and, being a var, can be changed after construction.
 */
sealed class StatEvent(var storeImmediately: Boolean = false)

fun StatEvent.isBenchmark(): Boolean {
    /**
     * BenchmarkStatNetwork is left out, so a network event gives false here.
     */
    return this is BenchmarkStatAppStarts || this is BenchmarkStatMiniAppOpen || this is BenchmarkPowerConsumption || this is BenchmarkAudioMsgTranscriptLoading
}

fun StatEvent.isBenchmarkNetworkEvent(): Boolean {
    return this is BenchmarkStatNetwork
}

fun StatEvent.isProductEvent(): Boolean {
    // The four screen-bound events plus StatDevNullEvent make up this group.
    return this is StatNavigation || this is StatView || this is StatClick || this is StatAction || this is StatDevNullEvent
}
