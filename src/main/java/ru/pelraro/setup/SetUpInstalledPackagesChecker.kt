/*
 * Waits until the configuration manager reports that the actual configuration has loaded. Then, if
 * the configuration lists packages to check, it schedules a CheckInstalledPackagesWorker that
 * requires network.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.logic.sync.CheckInstalledPackagesWorker
import ru.pelraro.march.internal.work.WorkRequest
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.utils.Locator

class SetUpInstalledPackagesChecker : SetUp {
    override fun setUp(app: MailApplication) {
        Locator.from(app).locate(InitConfigurationRepoManager::class.java).addListener(object : InitConfigurationRepoManager.LoadActualConfigurationListener {
            override fun onWaitingDone() {
                val config = ConfigurationRepository.from(app).configuration
                // When the list is empty, no work is scheduled on this launch.
                if (config.packagesToCheckInstalledApp.isNotEmpty()){
                    // The fixed unique id identifies this request to the scheduler, so each launch
                    // that schedules it uses the same name.
                    val request = WorkRequest.Builder(CheckInstalledPackagesWorker::class.java, "CheckInstalledPackagesWorkerUniqueId")
                            .setConstraints(WorkRequest.Constraints.NETWORK)
                            .build()
                    Locator.locate(app, WorkScheduler::class.java).schedule(request)
                }
            }
        })
    }
}
