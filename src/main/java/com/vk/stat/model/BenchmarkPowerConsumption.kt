/*
 * Wraps a power consumption record as a StatEvent for which isBenchmark returns true.
 */
package com.vk.stat.model

import com.vk.stat.scheme.SchemeStat

data class BenchmarkPowerConsumption(
    val event: SchemeStat.TypePerfPowerConsumption
) : StatEvent()
