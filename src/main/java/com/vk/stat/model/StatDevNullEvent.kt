/*
 * Wraps a dev-null item with no screen, yet isProductEvent still counts it.
 */
package com.vk.stat.model

import com.vk.stat.scheme.SchemeStat

data class StatDevNullEvent(val event: SchemeStat.TypeDevNullItem) : StatEvent() {
    /**
     * The tag comes from EventCustomMain, not the EventProductMain used by the screen-bound
     * events.
     */
    fun type(): SchemeStat.EventCustomMain.Type {
        return SchemeStat.EventCustomMain.Type.TYPE_DEV_NULL_ITEM
    }
}
