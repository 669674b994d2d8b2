/*
 * Builds a storage.set call that writes one key and value for an app, in global scope when global
 * is true (sent as 1, else 0).
 */
package com.vk.superapp.api.internal.requests.storage

import com.vk.superapp.api.internal.WebBoolApiRequest

internal class StorageSet(
    key: String,
    value: String,
    appId: Long,
    global: Boolean
) : WebBoolApiRequest("storage.set") {
    init {
        param("key", key)
        param("value", value)
        param("app_id", appId)
        param("global", if (global) 1 else 0)
    }
}
