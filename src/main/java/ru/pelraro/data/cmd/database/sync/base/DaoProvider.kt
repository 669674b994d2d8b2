/*
 * Supplies an ORMLite DAO with integer ids for a given entity class.
 */
package ru.pelraro.data.cmd.database.sync.base

import com.j256.ormlite.dao.Dao

interface DaoProvider {

    fun <P> getDao(clazz: Class<P>): Dao<P, Int>
}
