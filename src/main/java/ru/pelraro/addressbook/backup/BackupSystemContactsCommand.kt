/*
 * Runs one contacts backup pass: it loads the last saved copy from the database and the current
 * device address book, and saves and uploads only when they differ. Each exit reports an analytics
 * tag, and the save and upload steps run as sub-commands in sequence through the composite
 * command. The database is written before the upload starts, whatever the upload then returns.
 */
package ru.pelraro.addressbook.backup

import android.content.Context

import ru.pelraro.addressbook.backup.database.DomainAndDatabaseContactMapper
import ru.pelraro.addressbook.backup.database.GetContactsFromDbCommand
import ru.pelraro.addressbook.backup.database.SaveContactsToDbCommand
import ru.pelraro.addressbook.backup.server.DomainAndServerContactMapper
import ru.pelraro.addressbook.backup.server.UploadContactsToServerCommand
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.entities.SystemContactDbDto
import ru.pelraro.deviceinfo.DeviceId
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.CompositeCommand
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.systemaddressbook.model.Contact
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "UploadSystemContactsCommand")
class BackupSystemContactsCommand(private val context: Context) : CompositeCommand<Any?, Result<Unit, Unit>>() {

    override fun doExecute(): Any {
        return backupContacts()
    }

    /**
     * Outcomes are as follows: a database or system read failure gives a failure tagged error_db
     * or error_system, and empty, oversized or unchanged address books succeed without saving or
     * uploading. In every other case the result follows the upload status.
     */
    protected fun backupContacts(): Result<Unit, Unit> {
        val analytics = MailAppDependencies.analytics(context)
        log.d("Start system contacts backup.")
        analytics.contactExportStarted()

        // This is a hard cast, so if the sub-command returns any other type a ClassCastException
        // propagates out of the pass.
        val contactsFromDbResult = execute(GetContactsFromDbCommand(context)) as AsyncDbHandler.CommonResponse<SystemContactDbDto, Long>
        if (!contactsFromDbResult.isSuccess) {
            log.e("System contact's database backup fetching failed.")
            analytics.contactExportAttemptionResult("error_db", 0)
            return Result.unitFailure()
        }
        // A null list is treated as an empty stored snapshot, so it compares as different from any
        // non-empty address book.
        val contactsFromDb = contactsFromDbResult.list?.map { DomainAndDatabaseContactMapper.toContact(it) }
                ?: emptyList()
        // Safe cast: any result that is not a Success, including a failure or null, becomes null
        // and ends the pass as error_system.
        val contactFromSystemResult = execute(GetContactsFromSystemCommand(context)) as? Result.Success<List<Contact>, *>
        if (contactFromSystemResult == null) {
            log.e("Actual addressbook fetching failed.")
            analytics.contactExportAttemptionResult("error_system", 0)
            return Result.unitFailure()
        }

        val contactsFromSystem = contactFromSystemResult.result
        if (contactsFromSystem.isEmpty()) {
            log.d("There is no contacts. Doing nothing.")
            analytics.contactExportAttemptionResult("no_contacts", 0)
            return Result.unitSuccess()
        }
        // At exactly 1000 contacts the pass still proceeds, while 1001 is skipped and reported as
        // oversized with the count.
        if (contactsFromSystem.size > 1000) {
            log.d("More than 1000 are in addressbook, skipping...")
            analytics.contactExportAttemptionResult("oversized", contactsFromSystem.size)
            return Result.unitSuccess()
        }

        // This check comes after the size limits, so an unchanged list of more than 1000 contacts
        // is reported as oversized rather than same.
        if (areSame(contactsFromDb, contactsFromSystem)) {
            log.d("Contacts are the same. Doing nothing.")
            analytics.contactExportAttemptionResult("same", contactsFromSystem.size)
            return Result.unitSuccess()
        }

        log.d("Saving contact to database")
        // The mapping uses the fresh system list, not the database copy.
        val listToDb = contactsFromSystem.map { DomainAndDatabaseContactMapper.toDbDto(it) }
        // The save command's result is not inspected, and the upload proceeds regardless.
        execute(SaveContactsToDbCommand(context, listToDb))

        log.d("Start uploading to server")
        val deviceId = DeviceId().getDeviceId(context)
        val listToServer = contactsFromSystem.map { DomainAndServerContactMapper.toServerContact(it) }
        val params = UploadContactsToServerCommand.Params(deviceId, listToServer, context)
        val backupToServerResult = execute(UploadContactsToServerCommand(context, params))
        // Only CommandStatus.OK counts as success, and any other return is reported as
        // error_server with the contact count.
        val result: Result<Unit, Unit> = if (backupToServerResult is CommandStatus.OK<*>) {
            analytics.contactExportAttemptionResult("success", contactsFromSystem.size)
            Result.unitSuccess()
        } else {
            analytics.contactExportAttemptionResult("error_server", contactsFromSystem.size)
            Result.unitFailure()
        }

        return result
    }

    /**
     * Sizes must match, then both lists are sorted by bookId and compared pairwise; for example,
     * [A(1), B(2)] and [B(2), A(1)] both sort to A, B and match. sortedBy is stable, so contacts
     * sharing a bookId keep their input order.
     */
    private fun areSame(a: List<Contact>, b: List<Contact>): Boolean {
        if (a.size != b.size) {
            return false
        }
        val aSorted = a.sortedBy { it.bookId }
        val bSorted = b.sortedBy { it.bookId }
        aSorted.zip(bSorted).forEach { zip ->
            if (zip.first != zip.second) {
                return false
            }
        }
        return true
    }

    private object AnalyticsResult

    companion object {
        private val log = Log.getLog(BackupSystemContactsCommand::class.java)
    }
}
