package ru.pelraro.data.cache

import android.content.Context
import android.provider.BaseColumns
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.dao.MailContentProvider
import ru.pelraro.data.dao.OrmContentProvider
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.MailboxContext

/**
 * The folders stored for the mailbox's account, read from the mail database (in folder order).
 */
class FoldersCache(private val context: Context, private val mailboxContext: MailboxContext) {

    private val dao: Dao<MailBoxFolder, Int>
        get() = OrmContentProvider.getDataBaseHelper<OrmLiteSqliteOpenHelper>(context, MailContentProvider.AUTHORITY).getDao(MailBoxFolder::class.java)

    val folders: List<MailBoxFolder>
        get() {
            val login = mailboxContext.profile?.login ?: return emptyList()
            return dao.queryBuilder().orderBy(MailBoxFolder.COL_NAME_INDEX, true)
                    .where().eq(MailBoxFolder.COL_NAME_ACCOUNT, login).query()
        }

    /**
     * The folder of any account with this id.
     */
    fun getById(id: Long): MailBoxFolder? = dao.queryBuilder().where().eq(BaseColumns._ID, id).queryForFirst()

    fun getForLogin(id: Long, login: String?): MailBoxFolder? = login?.let {
            dao.queryBuilder().where().eq(BaseColumns._ID, id).and().eq(MailBoxFolder.COL_NAME_ACCOUNT, it).queryForFirst() }

    /**
     * The folder of the mailbox's account with this id (none without an account).
     */
    fun getFolder(id: Long): MailBoxFolder? = getForLogin(id, mailboxContext.profile?.login)
}
