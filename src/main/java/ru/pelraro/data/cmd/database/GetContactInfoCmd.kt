/*
 * Looks up a single contact through the contacts provider by either server id or email. The lookup
 * runs on the IPC executor.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import ru.pelraro.data.contact.Contact
import ru.pelraro.data.contact.ContactsProvider
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector

class GetContactInfoCmd(private val context: Context,
                        params: Params)
    : Command<GetContactInfoCmd.Params, Contact?>(params) {

    override fun onExecute(selector: ExecutorSelector) = loadContact(selector)

    /**
     * The lookup is sent to the single-command executor named "IPC".
     */
    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor = selector.getSingleCommandExecutor("IPC")

    protected fun loadContact(selector: ExecutorSelector): Contact? {
        // An empty query string returns null without opening the provider.
        if (params.queryString.isEmpty()) {
            return null
        }
        // Matches are found by equality on the chosen column, and only the first is used. If
        // nothing matches, the result is null.
        return ContactsProvider.getDao<Contact, Long>(context, Contact::class.java)
                .queryForEq(params.queryColumn.colName, params.queryString)
                .firstOrNull()
    }

    class Params(val queryString: String, val queryColumn: QueryColumn)

    /**
     * Each constant carries the database column name that the lookup matches against.
     */
    enum class QueryColumn(val colName: String) {
        SERVER_ID("server_id"),
        EMAIL("email")
    }
}
