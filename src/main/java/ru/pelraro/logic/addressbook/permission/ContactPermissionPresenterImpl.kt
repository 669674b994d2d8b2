/*
 * Turns the stored contacts-export setting into starting or stopping a contacts backuper, fetched
 * fresh from the factory on every call.
 */
package ru.pelraro.logic.addressbook.permission

import ru.pelraro.addressbook.backup.SystemContactsBackuperFactory
import ru.pelraro.config.ConfigurationRepository

class ContactPermissionPresenterImpl(private val configRepo: ConfigurationRepository, private val backuperFactory: SystemContactsBackuperFactory) : ContactPermissionPresenter {
    override fun updateBackup() {
        // Config is read anew on each call, so a changed setting takes effect on the next
        // updateBackup.
        val configuration = configRepo.configuration
        if (configuration.contactsExportConfig.isEnabled()) {
            backuperFactory.createBackuper().start()
        } else {
            backuperFactory.createBackuper().stop()
        }
    }

    override fun disableBackup() {
        backuperFactory.createBackuper().stop()
    }
}
