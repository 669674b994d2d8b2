package ru.pelraro.logic.addressbook

import android.content.Context
import com.j256.ormlite.field.SqlType
import com.j256.ormlite.stmt.SelectArg
import java.sql.SQLException
import java.util.Locale
import ru.pelraro.data.contact.Contact
import ru.pelraro.data.contact.ContactsProvider
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector

/**
 * Tells whether an address is among the address book's contacts (compared ignoring case), and
 * whether the address book could be read at all.
 */
class CheckEmailInAddressBook(private val context: Context, email: String?) : Command<String?, CheckEmailInAddressBook.Result>(email) {

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor = selector.getSingleCommandExecutor("IPC")

    override fun onExecute(selector: ExecutorSelector): Result {
        val email = params?.trim()
        if (email.isNullOrEmpty()) {
            return Result(found = false, checkSucceeded = true)
        }
        return try {
            val contacts = ContactsProvider.getDao<Contact, Long>(context, Contact::class.java).queryBuilder()
                    .where().raw("LOWER(" + Contact.COL_NAME_EMAIL + ") = ?", SelectArg(SqlType.STRING, email.lowercase(Locale.ROOT)))
                    .query()
            Result(found = contacts.isNotEmpty(), checkSucceeded = true)
        } catch (e: SQLException) {
            Result(found = false, checkSucceeded = false)
        } catch (e: RuntimeException) {
            Result(found = false, checkSucceeded = false)
        }
    }

    class Result(private val found: Boolean, private val checkSucceeded: Boolean) {

        fun isFound(): Boolean = found

        fun isCheckSucceeded(): Boolean = checkSucceeded
    }
}
