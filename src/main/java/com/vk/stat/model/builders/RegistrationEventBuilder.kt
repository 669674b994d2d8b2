/*
 * Collects a screen and a registration item; build then wraps the item in a TypeAction inside a
 * StatAction and hands it to Stat.
 */
package com.vk.stat.model.builders

import com.vk.stat.Stat
import com.vk.stat.model.StatAction
import com.vk.stat.scheme.SchemeStat

/**
 * Saves one registration funnel event as an action of its screen.
 */
class RegistrationEventBuilder {
    private var screen = SchemeStat.EventScreen.NOWHERE
    private var item: SchemeStat.TypeRegistrationItem? = null

    fun screen(screen: SchemeStat.EventScreen) = apply { this.screen = screen }

    fun item(item: SchemeStat.TypeRegistrationItem) = apply { this.item = item }

    fun build() {
        // Without an item nothing is saved. The screen stays NOWHERE unless screen was called.
        val registrationItem = item ?: return
        Stat.save(StatAction(screen, SchemeStat.TypeAction(registrationItem)), sendNow = false)
    }
}
