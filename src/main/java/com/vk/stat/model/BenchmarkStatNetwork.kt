/*
 * Carries a network record, which isBenchmarkNetworkEvent matches and isBenchmark does not.
 */
package com.vk.stat.model

import com.vk.stat.scheme.SchemeStat

data class BenchmarkStatNetwork(
    val event: SchemeStat.TypeNetworkCommon
) : StatEvent()
