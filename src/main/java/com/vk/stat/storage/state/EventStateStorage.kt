/*
 * Reads, writes and deletes the EventState kept for each value of the manual flag.
 */
package com.vk.stat.storage.state

import com.vk.stat.utils.EventState

internal interface EventStateStorage {
    fun restoreState(manual: Boolean): EventState?
    fun saveState(state: EventState, manual: Boolean)
    fun removeState(manual: Boolean)
}
