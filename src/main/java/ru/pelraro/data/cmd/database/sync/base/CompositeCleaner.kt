/*
 * Declares deletion of rows by integer id for a given entity class.
 */
package ru.pelraro.data.cmd.database.sync.base

interface CompositeCleaner {

    fun <P> deleteByIds(ids: List<Int>, clazz: Class<P>): Int
}
