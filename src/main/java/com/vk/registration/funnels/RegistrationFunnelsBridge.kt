/*
 * Lets the host app replace how the registration funnels obtain a client id. By default the id
 * comes from the VK SDK's app id for the given context.
 */
package com.vk.registration.funnels

import android.content.Context
import com.vk.api.sdk.VK

interface RegistrationFunnelsBridge {
    fun clientId(context: Context): Int?
}

/**
 * Private backing value so callers can swap it only through registrationFunnelsBridge.
 */
private var bridge: RegistrationFunnelsBridge = object : RegistrationFunnelsBridge {
    override fun clientId(context: Context): Int? = VK.getAppId(context)
}

/**
 * A setter call replaces the bridge for every later clientId lookup.
 */
var registrationFunnelsBridge: RegistrationFunnelsBridge
    get() = bridge
    set(value) {
        bridge = value
    }
