package ru.pelraro.logic.content.impl

import android.content.Context
import android.provider.BaseColumns
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cache.FiltersCache
import ru.pelraro.data.cache.FoldersCache
import ru.pelraro.data.cache.Query
import ru.pelraro.data.cache.select
import ru.pelraro.data.dao.MailContentProvider
import ru.pelraro.data.dao.OrmContentProvider
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.MailboxContext
import java.util.concurrent.ConcurrentHashMap

/**
 * The mail items of the data manager's mailbox as the screens read them: folders, filters,
 * threads, thread representations, messages and meta threads come from the mail database; the
 * accounts are the profiles the data manager holds, by login.
 */
class MailCache(private val context: Context, private val mailboxContext: MailboxContext) {

    val foldersCache = FoldersCache(context, mailboxContext)

    val filtersCache = FiltersCache(context)

    val accountCache = AccountCache()

    val threadCache = ThreadCache()

    val threadRepresentationCache = ThreadRepresentationCache()

    val messageCache = MessageCache()

    val metaThreadCache = MetaThreadCache()

    val mailHeadersCache = MailHeadersCache()

    /**
     * The folders of the mailbox's account by id, as the plates read them.
     */
    val folders = FolderItems()

    inner class FolderItems {
        fun getItem(id: Long): MailBoxFolder? = foldersCache.getFolder(id)
    }

    /**
     * How many items the cache holds in memory: the accounts' profiles (the mail items are read
     * from the database).
     */
    fun sizeAll(): Int = accountCache.getAll().size

    private fun <T, ID> dao(clazz: Class<T>): Dao<T, ID> =
            OrmContentProvider.getDataBaseHelper<OrmLiteSqliteOpenHelper>(context, MailContentProvider.AUTHORITY).getDao(clazz)

    private val login: String?
        get() = mailboxContext.profile?.login

    class AccountCache {
        private val profiles = ConcurrentHashMap<String, MailboxProfile>()

        fun put(login: String, profile: MailboxProfile) {
            profiles[login] = profile
        }

        operator fun get(login: String): MailboxProfile? = profiles[login]

        fun remove(login: String): MailboxProfile? = profiles.remove(login)

        fun getAll(): List<MailboxProfile> = profiles.values.toList()
    }

    inner class ThreadCache {
        /**
         * The thread of the mailbox's account with this id, or null.
         */
        operator fun get(threadId: String?): MailThread? =
                dao<MailThread, Int>(MailThread::class.java).queryBuilder().where()
                        .eq(BaseColumns._ID, threadId).and().eq(MailThread.COL_NAME_ACCOUNT, login).queryForFirst()
    }

    inner class ThreadRepresentationCache {
        /**
         * The representations the query selects, newest first.
         */
        fun select(query: Query<Any?>): List<MailThreadRepresentation> =
                query.select(dao<MailThreadRepresentation, Int>(MailThreadRepresentation::class.java).queryBuilder()
                        .orderBy(MailThreadRepresentation.COL_NAME_DATE, false).query())
    }

    inner class MessageCache {
        /**
         * The letter of the mailbox's account with this id, in the folder when folderId is a
         * number; null when none is stored.
         */
        fun get(messageId: String?, folderId: String?): MailMessage? {
            val where = dao<MailMessage, Int>(MailMessage::class.java).queryBuilder().where()
                    .eq(BaseColumns._ID, messageId).and().eq(MailMessage.COL_NAME_ACCOUNT, login)
            folderId?.toLongOrNull()?.let { where.and().eq(MailMessage.COL_NAME_FOLDER, it) }
            return where.queryForFirst()
        }

        /**
         * The newest messages of the mailbox's account in the folder, at most limit of them (0:
         * all).
         */
        fun getByFolder(folderId: Long, limit: Int): List<MailMessage> {
            val builder = dao<MailMessage, Int>(MailMessage::class.java).queryBuilder()
                    .orderBy(MailMessage.COL_NAME_DATE, false)
            if (limit > 0) {
                builder.limit(limit.toLong())
            }
            builder.where().eq(MailMessage.COL_NAME_FOLDER, folderId).and().eq(MailMessage.COL_NAME_ACCOUNT, login)
            return builder.query()
        }
    }

    inner class MailHeadersCache {
        /**
         * The newest messages (headers) of the mailbox's account in the folder, at most limit of
         * them (0: all).
         */
        fun getAll(folderId: Long, limit: Int): List<MailMessage> = messageCache.getByFolder(folderId, limit)

        /**
         * The stored messages (headers) the query selects, newest first.
         */
        fun select(query: Query<Any?>): List<MailMessage> =
                query.select(dao<MailMessage, Int>(MailMessage::class.java).queryBuilder()
                        .orderBy(MailMessage.COL_NAME_DATE, false).query())
    }

    inner class MetaThreadCache {
        /**
         * The meta threads of the mailbox's account, newest first.
         */
        fun getAll(): List<MetaThread> =
                dao<MetaThread, Int>(MetaThread::class.java).queryBuilder().orderBy(MetaThread.COL_NAME_DATE, false)
                        .where().eq(MetaThread.COL_NAME_ACCOUNT, login).query()

        /**
         * The meta thread of the account's folder: a meta thread is known by its folder id.
         */
        operator fun get(id: Long?, login: String?): MetaThread? =
                dao<MetaThread, Int>(MetaThread::class.java).queryBuilder().where()
                        .eq(MetaThread.COL_NAME_FOLDER_ID, id).and().eq(MetaThread.COL_NAME_ACCOUNT, login).queryForFirst()
    }
}
