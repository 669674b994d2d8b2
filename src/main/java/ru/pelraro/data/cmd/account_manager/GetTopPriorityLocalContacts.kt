/*
 * Loads up to a given number of contacts for one account from the local contacts store, ordered by
 * priority from highest to lowest. onExecute delegates to loadTopContacts, and the command runs on
 * the single-command executor named "IPC". A missing dao or an SQLException yields an empty list
 * rather than an error.
 */
package ru.pelraro.data.cmd.account_manager

import android.content.Context
import java.sql.SQLException
import ru.pelraro.data.contact.Contact
import ru.pelraro.data.contact.ContactsProvider
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "GetTopPriorityLocalContacts")
class GetTopPriorityLocalContacts(private val context: Context, p: Params) : Command<GetTopPriorityLocalContacts.Params, List<Contact>>(p) {

    public override fun onExecute(selector: ExecutorSelector): List<Contact> {
        return loadTopContacts(selector)
    }

    protected override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor {
        return selector.getSingleCommandExecutor("IPC")
    }

    protected fun loadTopContacts(selector: ExecutorSelector): List<Contact> {
        val dao = ContactsProvider.getDao<Contact, Long>(context, Contact::class.java)
                ?: return ArrayList()
        try {
            // The query is ordered by descending priority and then limited, so with
            // maxContactsCount 5 and eight matching rows of priorities 1 to 8 it returns
            // priorities 8 down to 4.
            return dao.queryBuilder().orderBy("priority", false).limit(params.maxContactsCount)
                    .where().eq("account", params.account).query()
        } catch (e: SQLException) {
            // The error is only logged; the caller still gets an empty list through the return
            // below.
            log.e("error retrieving contacts", e)
        }
        return ArrayList()
    }

    data class Params(val maxContactsCount: Long, val account: String) {
        init {
            // Zero or negative limits and blank accounts are rejected when Params is built, so
            // loadTopContacts never receives them.
            if (maxContactsCount <= 0) {
                throw IllegalArgumentException("Max contacts count must be greater than zero!")
            }
            if (account.isBlank()) {
                throw IllegalArgumentException("Account must not be empty!")
            }
        }
    }

    companion object {
        private val log = Log.getLog(GetTopPriorityLocalContacts::class.java)
    }
}
