/*
 * Reads the device address book as one command on the executor registered as FILE_IO, turning the
 * loader's nullable list into a Result.
 */
package ru.pelraro.addressbook.backup

import android.content.Context

import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.systemaddressbook.loader.SystemContactLoader
import ru.pelraro.systemaddressbook.model.Contact

class GetContactsFromSystemCommand(private val context: Context) : Command<Any, Result<List<Contact>, Unit>>(null) {

    override fun onExecute(selector: ExecutorSelector): Result<List<Contact>, Unit> {
        return loadContacts(selector)
    }

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor {
        // Routes execution to the single-command executor that the selector holds under FILE_IO.
        return selector.getSingleCommandExecutor("FILE_IO")
    }

    protected fun loadContacts(selector: ExecutorSelector): Result<List<Contact>, Unit> {
        val loaded = SystemContactLoader(context).load()
        // A null from the loader becomes a unit failure, which BackupSystemContactsCommand reports
        // as error_system, while an empty list still succeeds.
        return if (loaded != null) {
            Result.success(loaded)
        } else {
            Result.unitFailure()
        }
    }
}
