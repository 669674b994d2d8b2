package ru.pelraro.data.cmd.database

/**
 * One change a merge made at a position of the merged list.
 */
sealed class MergeEvent<T>(val position: Int) {

    class Inserted<T>(val element: T, position: Int) : MergeEvent<T>(position)

    class Replaced<T>(val element: T, val old: T, position: Int) : MergeEvent<T>(position)
}
