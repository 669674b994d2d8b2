package com.vk.api.sdk

/**
 * Where the SDK keeps the access token and other small values.
 */
interface VKKeyValueStorage {
    fun put(key: String, value: String)

    fun get(key: String): String?

    fun remove(key: String)

    fun putOrRemove(key: String, value: String?) {
        if (value == null) remove(key) else put(key, value)
    }
}

/**
 * A storage that keeps what it read or wrote in memory in front of the given one.
 */
fun cached(storage: VKKeyValueStorage): VKKeyValueStorage = VKCachedKeyValueStorage(storage)

private class VKCachedKeyValueStorage(private val storage: VKKeyValueStorage) : VKKeyValueStorage {
    private val cache = HashMap<String, String?>()

    @Synchronized
    override fun put(key: String, value: String) {
        storage.put(key, value)
        cache[key] = value
    }

    @Synchronized
    override fun get(key: String): String? {
        if (cache.containsKey(key)) {
            return cache[key]
        }
        val value = storage.get(key)
        cache[key] = value
        return value
    }

    @Synchronized
    override fun remove(key: String) {
        storage.remove(key)
        cache[key] = null
    }
}
