package ru.pelraro.data.cmd.database

/**
 * What a merge command answers: whether it merged, and what it did to the elements.
 */
interface MergeResult<T> {
    val events: List<MergeEvent<T>>

    fun isSuccess(): Boolean
}
