package ru.pelraro.data.dao

/**
 * Declares insert-or-replace and delete for single entities and lists.
 */
interface BaseDao<T> {
    fun insertOrReplace(value: T)
    fun insertOrReplace(values: List<T>)

    fun delete(entity: T)
    fun delete(entity: List<T>)
}
