/*
 * Carries a mini app start record as a StatEvent that isBenchmark counts as a benchmark.
 */
package com.vk.stat.model

import com.vk.stat.scheme.SchemeStat

data class BenchmarkStatMiniAppOpen(
    val event: SchemeStat.TypeMiniAppStart
) : StatEvent()
