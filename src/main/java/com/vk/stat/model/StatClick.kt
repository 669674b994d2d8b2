/*
 * Pairs a click payload with the screen it happened on, forming a product event.
 */
package com.vk.stat.model

import com.vk.stat.scheme.SchemeStat

data class StatClick(val screen: SchemeStat.EventScreen, val event: SchemeStat.TypeClick) : StatEvent() {
    /**
     * Always returns TYPE_CLICK, whatever the screen or payload.
     */
    fun type(): SchemeStat.EventProductMain.Type {
        return SchemeStat.EventProductMain.Type.TYPE_CLICK
    }
}
