package ru.pelraro.data.cmd.database

import com.j256.ormlite.dao.Dao

/**
 * Provides access to [Dao]
 */
interface DatabaseDaoProvider {

    /**
     * Get dao
     *
     * @param cls       entity class
     * @param <T>       entity type
     * @return dao instance
     */
    fun <T> getDao(cls: Class<T>): Dao<T, Any>
}
