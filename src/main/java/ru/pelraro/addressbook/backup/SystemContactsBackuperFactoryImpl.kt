/*
 * Builds a new SystemContactsBackuperImpl on every call, wiring in the prefs and work scheduler
 * found through Locator plus the configuration repository for the context.
 */
package ru.pelraro.addressbook.backup

import android.content.Context

import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.utils.Locator

class SystemContactsBackuperFactoryImpl(
        private val context: Context
) : SystemContactsBackuperFactory {

    override fun createBackuper(): SystemContactsBackuper {
        // No instance is cached, so each caller gets its own backuper over the same located
        // dependencies.
        return SystemContactsBackuperImpl(
                Locator.locate(context, ContactsBackupPrefs::class.java),
                Locator.locate(context, WorkScheduler::class.java),
                ConfigurationRepository.from(context)
        )
    }
}
