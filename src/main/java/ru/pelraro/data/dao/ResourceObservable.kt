package ru.pelraro.data.dao

import android.net.Uri

/**
 * Keeps resource observers and tells those of a content type when a resource of that type changes.
 */
interface ResourceObservable {
    fun registerObserver(observer: ResourceObserver)

    fun unregisterObserver(observer: ResourceObserver)

    fun notifyResourceChanged(uri: Uri)
}
