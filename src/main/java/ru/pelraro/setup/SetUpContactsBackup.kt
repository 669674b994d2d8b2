/*
 * Registers the contacts-backup preferences and a backuper factory in the locator, then defers the
 * export decision until the configuration manager reports that waiting is done. At that point a
 * new backuper from the same factory and the app analytics go to ConfigurationReceiver, which
 * starts, stops or resets backup according to the contacts export config.
 */
package ru.pelraro.setup

import android.content.Context
import ru.pelraro.MailApplication
import ru.pelraro.addressbook.backup.ContactsBackupPrefs
import ru.pelraro.addressbook.backup.ContactsBackupPrefsImpl
import ru.pelraro.addressbook.backup.SystemContactsBackuper
import ru.pelraro.addressbook.backup.SystemContactsBackuperFactory
import ru.pelraro.addressbook.backup.SystemContactsBackuperFactoryImpl
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.utils.Locator

class SetUpContactsBackup : SetUp {

    override fun setUp(app: MailApplication) {
        val context: Context = app
        val locator = Locator.from(context)
        locator.register(ContactsBackupPrefs::class.java, ContactsBackupPrefsImpl(context))
        val backuperFactory = SystemContactsBackuperFactoryImpl(context)
        locator.register(SystemContactsBackuperFactory::class.java, backuperFactory)

        // The listener reads the configuration from ConfigurationRepository at the moment it
        // fires, not during setUp.
        InitConfigurationRepoManager.from(context).addListener(object : InitConfigurationRepoManager.LoadActualConfigurationListener {
            override fun onWaitingDone() {
                ConfigurationReceiver(backuperFactory.createBackuper(), MailAppDependencies.analytics(app))
                        .apply(ConfigurationRepository.from(app).configuration.getContactsExportConfig())
            }
        })
    }

    class ConfigurationReceiver(
            private val backuper: SystemContactsBackuper,
            private val analytics: MailAppAnalytics
    ) {

        /**
         * Disabled config stops the backuper. If the config is enabled but export is not allowed,
         * the backuper starts, and the forced-export event is sent, only when the config is
         * forced. If export is already allowed, the backuper resets only when its backup period
         * differs from the config's. For example, enabled, not forced and not allowed does
         * nothing.
         */
        fun apply(config: Configuration.ContactsExportConfig) {
            if (!config.isEnabled) {
                backuper.stop()
            } else {
                if (!backuper.isExportAllowed) {
                    if (config.isForced) {
                        backuper.start()
                        analytics.onContactExportForced()
                    }
            } else {
                    if (backuper.backupPeriod != config.backupPeriod) {
                        backuper.reset()
                    }
                }
            }
        }
    }
}
