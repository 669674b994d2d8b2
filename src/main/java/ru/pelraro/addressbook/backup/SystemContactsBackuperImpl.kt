/*
 * Turns periodic contact export on and off by keeping an enabled flag in ContactsBackupPrefs and
 * scheduling or cancelling one uniquely named SystemContactsBackupWorker job through
 * WorkScheduler. start sets the flag and schedules with KEEP, so a job already queued under that
 * id is left as it is. reset schedules again with REPLACE, but only while the flag is set. stop
 * clears the flag and cancels the job by the same id.
 */
package ru.pelraro.addressbook.backup

import java.util.concurrent.TimeUnit
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.march.internal.work.WorkRequest
import ru.pelraro.march.internal.work.WorkRequest.Constraints.NETWORK
import ru.pelraro.march.internal.work.WorkRequest.ExistingWorkRule
import ru.pelraro.march.internal.work.WorkRequest.ExistingWorkRule.KEEP
import ru.pelraro.march.internal.work.WorkRequest.ExistingWorkRule.REPLACE
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "SystemContactsBackuper")
class SystemContactsBackuperImpl(
        private val prefs: ContactsBackupPrefs,
        private val workScheduler: WorkScheduler,
        private val configRepo: ConfigurationRepository
) : SystemContactsBackuper {

    companion object {
        private val log = Log.getLog(SystemContactsBackuperImpl::class.java)
    }

    override val isExportAllowed: Boolean
        get() = prefs.isExportEnabled

    override val backupPeriod: Int
        get() = prefs.lastBackupPeriod

    override fun start() {
        log.d("Contact export turning on")
        prefs.isExportEnabled = true
        workScheduler.schedule(createWorkRequest())
    }

    override fun stop() {
        log.d("Contact export turning off")
        prefs.isExportEnabled = false

        // This id must match the one given to the builder in createWorkRequest, or the cancel will
        // not reach the scheduled job.
        workScheduler.cancelUniqueWork("SystemContactUploadWorkerUniqueId")
    }

    override fun reset() {
        if (prefs.isExportEnabled) {
            log.d("Contact export reschedule")
            workScheduler.schedule(createWorkRequest(REPLACE))
        }
    }

    /**
     * Each call reads the period from the configuration and saves it to prefs first, which is what
     * backupPeriod reports. For example, a period of 24 gives a job that first runs about 10
     * seconds after scheduling and then every 24 hours, only when the network constraint holds.
     */
    private fun createWorkRequest(rule:ExistingWorkRule = KEEP): WorkRequest {
        val period = configRepo.configuration.contactsExportConfig.getBackupPeriod()
        prefs.lastBackupPeriod = period

        log.d("Schedule contact export worker with period: $period hours")
        return WorkRequest
                .Builder(SystemContactsBackupWorker::class.java, "SystemContactUploadWorkerUniqueId")
                .setInitialDelay(10, TimeUnit.SECONDS)
                .setExistingWorkRule(rule)
                .setPeriodicInterval(period.toLong(), TimeUnit.HOURS)
                .setConstraints(NETWORK)
                .build()
    }
}
