/*
 * Pairs an action payload with the screen it happened on, forming a product event.
 */
package com.vk.stat.model

import com.vk.stat.scheme.SchemeStat

data class StatAction(val screen: SchemeStat.EventScreen, val event: SchemeStat.TypeAction) : StatEvent() {
    /**
     * Always returns TYPE_ACTION, whatever the screen or payload.
     */
    fun type(): SchemeStat.EventProductMain.Type {
        return SchemeStat.EventProductMain.Type.TYPE_ACTION
    }
}
