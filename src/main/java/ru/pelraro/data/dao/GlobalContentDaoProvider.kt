package ru.pelraro.data.dao

import android.content.Context

import com.j256.ormlite.dao.Dao

import java.sql.SQLException

import ru.pelraro.database.DatabaseConfig

/**
 * Gets an ORMLite DAO for a class from the database helper of the content provider at the
 * configured authority.
 */
object GlobalContentDaoProvider {

    @JvmStatic
    fun <T, ID> getDao(context: Context?, c: Class<T>?): Dao<T, ID>? {
        return try {
            val dataBaseHelper = OrmContentProvider.getDataBaseHelper<VaultDatabaseHelper>(context, DatabaseConfig.getAuthority())
            dataBaseHelper.getDao<Dao<T, ID>, T>(c)
        } catch (e: SQLException) {
            e.printStackTrace()
            null
        }
    }
}
