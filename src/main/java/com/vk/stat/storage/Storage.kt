/*
 * Contract for an event queue store selected by the removeOnError and manual flags. The
 * StorageData returned by restore is handed back to remove.
 */
package com.vk.stat.storage

internal interface Storage {
    fun clear()
    fun save(removeOnError: Boolean, manual: Boolean, data: String)
    fun restore(removeOnError: Boolean, manual: Boolean): StorageData
    fun remove(removeOnError: Boolean, manual: Boolean, data: StorageData)
    fun removeAll(removeOnError: Boolean, manual: Boolean)

    data class StorageData(
        val data: String? = null,
        val indexes: ArrayList<Int>? = null
    )
}
