/*
 * Checks which senders of chosen letters of one account have an address book entry. loadSenders
 * reads the from fields of the letters, matched by letter id or, when byThreads is set, by thread
 * id, and keeps one address per case-insensitive spelling. onExecute then counts the contacts with
 * each address, ignoring case, adds the matches to the emails set and reports progress after each
 * sender. The load factory sets byThreads to false and reload sets it to true.
 */
package ru.pelraro.logic.cmd

import android.content.Context
import android.provider.BaseColumns
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.field.SqlType
import com.j256.ormlite.stmt.SelectArg
import java.sql.SQLException
import java.util.Locale
import ru.pelraro.data.contact.Contact
import ru.pelraro.data.contact.ContactsProvider
import ru.pelraro.data.dao.MailContentProvider
import ru.pelraro.data.dao.OrmContentProvider
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.ParsedAddress
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.ProgressListener

/**
 * Finds which senders of the account's letters (given by letter ids, or by thread ids: the letters
 * of those threads) are in the address book; getEmails tells their addresses. The listener hears
 * how many senders were checked of how many. The result is OK, or ERROR when the letters can't be
 * read.
 */
class GetEmailsInAddressbookCmd private constructor(
        private val context: Context,
        params: Params,
        private val progressListener: ProgressListener<ProgressData>?
) : Command<GetEmailsInAddressbookCmd.Params, CommandStatus<*>>(params) {

    /**
     * Keeps found senders in the order they were checked, without repeats; it is filled only while
     * onExecute runs.
     */
    private val emails = LinkedHashSet<String>()

    /**
     * Returns the set itself, not a copy, so it is complete only after the command finishes; if
     * the run stopped early, it holds only the senders found so far.
     */
    fun getEmails(): Set<String> = emails

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor = selector.getSingleCommandExecutor("IPC")

    override fun onExecute(selector: ExecutorSelector): CommandStatus<*> {
        val senders = try {
            loadSenders()
        } catch (e: SQLException) {
            return CommandStatus.ERROR<Any?>(e)
        }
        val contacts = ContactsProvider.getDao<Contact, Long>(context, Contact::class.java)
        // Cancellation is checked before each sender; a cancelled run returns NOT_EXECUTED but
        // keeps the matches already added.
        senders.forEachIndexed { index, sender ->
            if (isCancelled) {
                return CommandStatus.NOT_EXECUTED<Any?>()
            }
            try {
                val found = contacts.queryBuilder().where()
                        .raw("LOWER(" + Contact.COL_NAME_EMAIL + ") = ?", SelectArg(SqlType.STRING, sender.lowercase(Locale.ROOT)))
                        .countOf() > 0
                if (found) {
                    emails.add(sender)
                }
            } catch (e: SQLException) {
                return CommandStatus.ERROR<Any?>(e)
            }
            // Progress counts checked senders, not matches: with three senders the listener hears
            // 1 of 3, 2 of 3, then 3 of 3. A failed query returns before reporting.
            progressListener?.updateProgress(ProgressData(index + 1, senders.size))
        }
        return CommandStatus.OK<Any?>()
    }

    private fun loadSenders(): List<String> {
        // No ids means no query and no senders, so the command ends OK with an empty set and no
        // progress updates.
        if (params.ids.isEmpty()) {
            return emptyList()
        }
        val helper = OrmContentProvider.getDataBaseHelper<OrmLiteSqliteOpenHelper>(context, MailContentProvider.AUTHORITY)
        val dao: Dao<MailMessage, Int> = helper.getDao(MailMessage::class.java)
        // Thread ids are matched against each letter's thread column, and letter ids against the
        // row id.
        val idColumn = if (params.byThreads) MailMessage.COL_NAME_MAIL_THREAD_ID else BaseColumns._ID
        val messages = dao.queryBuilder().selectColumns(MailMessage.COL_NAME_FROM).where()
                .eq(MailMessage.COL_NAME_ACCOUNT, params.login)
                .and().`in`(idColumn, params.ids)
                .query()
        return messages.mapNotNull { message -> message.from?.let { ParsedAddress(it).email } }
                .filter { it.isNotEmpty() }
                .distinctBy { it.lowercase(Locale.ROOT) }
    }

    class Params(val login: String?, val ids: List<String>, val byThreads: Boolean)

    /**
     * How many senders were checked, of how many.
     */
    class ProgressData(val progress: Int, val max: Int)

    companion object {

        /**
         * The senders of the letters with these ids.
         */
        @JvmStatic
        fun load(context: Context, mailboxContext: MailboxContext, listener: ProgressListener<ProgressData>?,
                 vararg messageIds: String): GetEmailsInAddressbookCmd =
                GetEmailsInAddressbookCmd(context, Params(MailboxContextUtil.getLogin(mailboxContext), messageIds.toList(), false), listener)

        /**
         * The senders of the letters of the threads with these ids.
         */
        @JvmStatic
        fun reload(context: Context, mailboxContext: MailboxContext, listener: ProgressListener<ProgressData>?,
                   vararg threadIds: String): GetEmailsInAddressbookCmd =
                GetEmailsInAddressbookCmd(context, Params(MailboxContextUtil.getLogin(mailboxContext), threadIds.toList(), true), listener)
    }
}
