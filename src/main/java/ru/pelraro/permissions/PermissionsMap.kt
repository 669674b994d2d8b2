/*
 * Hands out request codes starting at 100 and keeps each code's callbacks until unregister takes
 * them back or clear drops them all.
 */
package ru.pelraro.permissions

import java.util.concurrent.atomic.AtomicInteger

internal object PermissionsMap {
    private val requestCodeCounter = AtomicInteger(100)
    private val callbacksByCode = mutableMapOf<Int, PermissionCallbacks>()

    fun register(callbacks: PermissionCallbacks): Int {
        val code = requestCodeCounter.getAndIncrement()
        callbacksByCode[code] = callbacks
        return code
    }

    /**
     * Returns null when the code was never registered or was already removed.
     */
    fun unregister(requestCode: Int): PermissionCallbacks? {
        val callbacks = callbacksByCode[requestCode]
        callbacksByCode.remove(requestCode)
        return callbacks
    }

    fun clear() {
        callbacksByCode.clear()
    }
}
