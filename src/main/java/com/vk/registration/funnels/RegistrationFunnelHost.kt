package com.vk.registration.funnels

import com.vk.stat.scheme.SchemeStat

/**
 * A screen of the registration funnel.
 */
interface RegistrationFunnelHost {
    val eventScreen: SchemeStat.EventScreen
}
