package ru.pelraro.data.cmd.database

/**
 * Hears what a sync changed in a mail list: the start, each element inserted or replaced at its
 * position, and the end.
 */
interface SyncObserver<T> {

    fun onSyncStarted()

    fun onInserted(element: T, position: Int)

    fun onReplaced(element: T, old: T, position: Int)

    fun onSyncFinished()
}
