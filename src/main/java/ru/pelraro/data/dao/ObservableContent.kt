package ru.pelraro.data.dao

/**
 * Content that tells its observers when it changes.
 */
interface ObservableContent {
    fun observe(observer: ContentObserver)

    fun release(observer: ContentObserver)
}
