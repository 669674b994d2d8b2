/*
 * Source of the current time in milliseconds.
 */
package com.vk.stat.time

interface TimeProvider {
    fun currentTimeMs(): Long
}
