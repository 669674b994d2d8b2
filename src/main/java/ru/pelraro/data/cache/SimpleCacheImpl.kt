package ru.pelraro.data.cache

import android.net.Uri
import java.util.concurrent.ConcurrentHashMap
import ru.pelraro.data.dao.ResourceObservable
import ru.pelraro.logic.content.MailboxContext

/**
 * Items of the mailbox kept in memory by key; a subclass tells the observers what it changed.
 */
open class SimpleCacheImpl<K : Any, V : Any>(protected val mailboxContext: MailboxContext,
                                             private val resourceObservable: ResourceObservable) {

    private val items = ConcurrentHashMap<K, V>()

    open fun put(key: K, value: V) {
        items[key] = value
    }

    open operator fun get(key: K): V? = items[key]

    open fun remove(key: K): V? = items.remove(key)

    fun getAll(): List<V> = items.values.toList()

    protected fun notifyResourceChanged(uri: Uri) {
        resourceObservable.notifyResourceChanged(uri)
    }
}
