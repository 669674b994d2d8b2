/*
 * Deletes the listed ids through the class's DAO, returning the deleted-row count.
 */
package ru.pelraro.data.cmd.database.sync.base

class CompositeCleanerImpl(private val daoProvider: DaoProvider) : CompositeCleaner {

    override fun <P> deleteByIds(ids: List<Int>, clazz: Class<P>) = daoProvider.getDao(clazz).deleteIds(ids)
}
