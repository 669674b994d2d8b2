/*
 * Buffers timestamped events and releases them in batches. The call that brings the count to
 * MAX_SIZE returns a copy of all buffered packs and empties the buffer, and every other call
 * returns null.
 */
package com.vk.stat.utils

internal class EventBundle<T> {

    companion object {
        const val MAX_SIZE = 16
    }

    private val packs = arrayListOf<Pack<T>>()

    fun pack(timestampMs: Long, event: T): ArrayList<Pack<T>>? {
        packs.add(Pack(timestampMs, event))
        // The buffer is cleared on reaching 16, so its size never goes above MAX_SIZE.
        return if (packs.size >= MAX_SIZE) {
            val result = ArrayList<Pack<T>>()
            result.addAll(packs)
            packs.clear()
            result
        } else {
            null
        }
    }

    data class Pack<T>(
        val timestampMs: Long,
        val event: T
    )

}
