package ru.pelraro.logic.content.impl

/**
 * The data manager's in-memory objects, kept per class and key (a profile under its login). Work
 * that reads many of them at once (a merge of the mail list) holds the cache with acquire and
 * lets go with release; what is removed while the cache is held leaves it at the last release.
 */
class DoubledObjectCache {

    private val items = HashMap<Class<*>, HashMap<Any, Any>>()
    private val pendingRemovals = ArrayList<Pair<Class<*>?, Any>>()
    private var holders = 0

    @Synchronized
    fun acquire() {
        holders++
    }

    @Synchronized
    fun release() {
        if (holders > 0) {
            holders--
        }
        if (holders == 0 && pendingRemovals.isNotEmpty()) {
            pendingRemovals.forEach { (clazz, key) -> removeNow(clazz, key) }
            pendingRemovals.clear()
        }
    }

    @Synchronized
    fun <T : Any> put(clazz: Class<T>, key: Any, value: T) {
        if (holders > 0) {
            cancelPendingRemoval(clazz, key)
        }
        items.getOrPut(clazz) { HashMap() }[key] = value
    }

    private fun cancelPendingRemoval(clazz: Class<*>, key: Any) {
        if (pendingRemovals.any { it.first == null && it.second == key }) {
            pendingRemovals.removeAll { it.first == null && it.second == key }
            items.forEach { (c, m) -> if (c != clazz && m.containsKey(key)) pendingRemovals += c to key }
        }
        pendingRemovals.removeAll { it.first == clazz && it.second == key }
    }

    @Synchronized
    fun <T> get(clazz: Class<T>, key: Any?): T? = if (key == null) null else clazz.cast(items[clazz]?.get(key))

    @Synchronized
    fun remove(clazz: Class<*>, key: Any?) {
        if (key != null) {
            removeLater(clazz, key)
        }
    }

    /**
     * Removes every object kept under the key, whatever its class (everything of an account, by its
     * login).
     */
    @Synchronized
    fun removeAll(key: Any?) {
        if (key != null) {
            removeLater(null, key)
        }
    }

    private fun removeLater(clazz: Class<*>?, key: Any) {
        if (holders > 0) {
            pendingRemovals += clazz to key
        } else {
            removeNow(clazz, key)
        }
    }

    private fun removeNow(clazz: Class<*>?, key: Any) {
        if (clazz != null) {
            items[clazz]?.remove(key)
        } else {
            items.values.forEach { it.remove(key) }
        }
    }
}
