/*
 * Carries an app starts record as a StatEvent that isBenchmark counts as a benchmark.
 */
package com.vk.stat.model

import com.vk.stat.scheme.SchemeStat

data class BenchmarkStatAppStarts(
    val event: SchemeStat.TypeAppStarts
) : StatEvent()
