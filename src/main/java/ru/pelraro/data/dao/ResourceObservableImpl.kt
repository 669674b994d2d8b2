/*
 * Maps each changed URI to a content type with uriMapper and calls the matching observers of both
 * lists on the main looper. Adding an observer that is already registered does nothing.
 */
package ru.pelraro.data.dao

import android.net.Uri
import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells the resource and content observers of a changed URI's content type (by uriMapper) on the
 * main thread.
 */
class ResourceObservableImpl(private val uriMapper: UriMapper = MailUriMapper) : ResourceObservable, ObservableContent {

    /**
     * Copy-on-write lists let observers be added or removed on any thread, even while a posted
     * notification is iterating.
     */
    private val resourceObservers = CopyOnWriteArrayList<ResourceObserver>()
    private val contentObservers = CopyOnWriteArrayList<ContentObserver>()
    private val handler = Handler(Looper.getMainLooper())

    override fun registerObserver(observer: ResourceObserver) {
        resourceObservers.addIfAbsent(observer)
    }

    override fun unregisterObserver(observer: ResourceObserver) {
        resourceObservers.remove(observer)
    }

    override fun observe(observer: ContentObserver) {
        contentObservers.addIfAbsent(observer)
    }

    override fun release(observer: ContentObserver) {
        contentObservers.remove(observer)
    }

    override fun notifyResourceChanged(uri: Uri) {
        // The type is computed on the caller's thread, but the lists are read only when the posted
        // block runs, so an observer added in between is still told. A null type matches no
        // resource observer.
        val type = uriMapper.getContentType(uri)
        handler.post {
            resourceObservers.filter { it.observes(type) }.forEach { it.onChanged() }
            contentObservers.filter { it.getContentTypes().contains(type) }.forEach { it.onContentChanged() }
        }
    }
}
