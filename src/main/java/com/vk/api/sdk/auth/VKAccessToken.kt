/*
 * Keeps a user's token, secret, user id and creation time as four string entries of a key-value
 * storage. save writes them, restore reads them back and remove deletes every key in KEYS. Numbers
 * are stored as decimal text, so restore has to parse them again.
 */
package com.vk.api.sdk.auth

import com.vk.api.sdk.VKKeyValueStorage

/**
 * The user's access token with its secret and the user's id, as kept in a VKKeyValueStorage.
 */
class VKAccessToken(
    val userId: Int,
    val accessToken: String,
    val secret: String?,
    val created: Long = System.currentTimeMillis()
) {

    /**
     * Only the token's text decides validity; userId and secret are not checked.
     */
    val isValid: Boolean get() = accessToken.isNotEmpty()

    fun save(storage: VKKeyValueStorage) {
        storage.put(KEY_ACCESS_TOKEN, accessToken)
        storage.putOrRemove(KEY_SECRET, secret)
        storage.put(KEY_USER_ID, userId.toString())
        storage.put(KEY_CREATED, created.toString())
    }

    companion object {
        const val KEY_ACCESS_TOKEN = "access_token"
        const val KEY_SECRET = "secret"
        const val KEY_USER_ID = "user_id"
        const val KEY_CREATED = "created"

        @JvmField
        val KEYS = listOf(KEY_ACCESS_TOKEN, KEY_SECRET, KEY_USER_ID, KEY_CREATED)

        /**
         * The token kept in the storage, or null when there is none.
         */
        @JvmStatic
        fun restore(storage: VKKeyValueStorage): VKAccessToken? {
            val token = storage.get(KEY_ACCESS_TOKEN) ?: return null
            // A missing or non-numeric user id becomes 0, and a missing creation time becomes the
            // time of restoring, so only the token itself is required.
            val userId = storage.get(KEY_USER_ID)?.toIntOrNull() ?: 0
            val created = storage.get(KEY_CREATED)?.toLongOrNull() ?: System.currentTimeMillis()
            return VKAccessToken(userId, token, storage.get(KEY_SECRET), created)
        }

        @JvmStatic
        fun remove(storage: VKKeyValueStorage) {
            KEYS.forEach { storage.remove(it) }
        }
    }
}
