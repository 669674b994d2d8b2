/*
 * Produces event ids that are one above the previous id, or one above a random starting value.
 */
package com.vk.stat.utils

import kotlin.random.Random

internal class EventIdGenerator {
    private val random: Random by lazy { Random(System.currentTimeMillis()) }

    fun generateNextId(oldId: Int?): Int {
        // With no previous id, the start is drawn from 1000 up to but not including 10000000.
        val nextId = oldId ?: random.nextInt(MIN_START_ID, MAX_START_ID)
        return nextId + 1
    }

    companion object {
        const val MIN_START_ID = 1_000
        const val MAX_START_ID = 10_000_000
    }
}
