package com.vk.registration.funnels

import android.content.Context

/**
 * Replaceable source of the client id. Returning null is allowed.
 */
interface RegistrationFunnelsBridge {
    fun clientId(context: Context): Int?
}
