/*
 * Pairs a view payload with the screen it belongs to, forming a product event.
 */
package com.vk.stat.model

import com.vk.stat.scheme.SchemeStat

data class StatView(val screen: SchemeStat.EventScreen, val event: SchemeStat.TypeView) : StatEvent() {
    /**
     * Always returns TYPE_VIEW, whatever the screen or payload.
     */
    fun type(): SchemeStat.EventProductMain.Type {
        return SchemeStat.EventProductMain.Type.TYPE_VIEW
    }
}
