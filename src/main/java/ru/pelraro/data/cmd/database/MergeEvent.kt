package ru.pelraro.data.cmd.database

/**
 * One change a merge made at a position of the merged list.
 */
sealed class MergeEvent<T>(val position: Int) {

    /**
     * Tells the observer of a sync about this change.
     */
    abstract fun dispatch(observer: SyncObserver<T>)

    class Inserted<T>(val element: T, position: Int) : MergeEvent<T>(position) {
        override fun dispatch(observer: SyncObserver<T>) = observer.onInserted(element, position)
    }

    class Replaced<T>(val element: T, val old: T, position: Int) : MergeEvent<T>(position) {
        override fun dispatch(observer: SyncObserver<T>) = observer.onReplaced(element, old, position)
    }
}
