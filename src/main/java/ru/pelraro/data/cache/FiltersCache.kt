/*
 * Reads one account's mail filters from the mail database on every call, keeping only the login in
 * memory. Until setLogin gets a non-null login, getFilters returns an empty list.
 */
package ru.pelraro.data.cache

import android.content.Context
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.dao.MailContentProvider
import ru.pelraro.data.dao.OrmContentProvider
import ru.pelraro.data.entities.Filter

/**
 * The mail filters stored for the account last set, read from the mail database in their order.
 */
class FiltersCache(private val context: Context) {

    /**
     * Volatile, so a login set on one thread is seen by getFilters on another.
     */
    @Volatile
    private var login: String? = null

    /**
     * A new DAO is fetched on each access from the database helper behind the mail content
     * provider.
     */
    private val dao: Dao<Filter, String>
        get() = OrmContentProvider.getDataBaseHelper<OrmLiteSqliteOpenHelper>(context, MailContentProvider.AUTHORITY).getDao(Filter::class.java)

    fun setLogin(login: String?) {
        this.login = login
    }

    fun getFilters(): List<Filter> {
        // The login is copied into a local, so a concurrent setLogin cannot change it partway
        // through the query.
        val account = login ?: return emptyList()
        // The results are sorted by position in ascending order.
        return dao.queryBuilder().orderBy(Filter.COL_NAME_POSITION, true)
                .where().eq(Filter.COL_NAME_ACCOUNT, account).query()
    }
}
