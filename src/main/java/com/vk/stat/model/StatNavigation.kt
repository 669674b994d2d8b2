/*
 * Pairs a navigation payload with its screen, forming a product event.
 */
package com.vk.stat.model

import com.vk.stat.scheme.SchemeStat

data class StatNavigation(val screen: SchemeStat.EventScreen, val event: SchemeStat.TypeNavgo) : StatEvent() {
    /**
     * Always returns TYPE_NAVGO, whatever the screen or payload.
     */
    fun type(): SchemeStat.EventProductMain.Type {
        return SchemeStat.EventProductMain.Type.TYPE_NAVGO
    }
}
