/*
 * Defers a few maintenance jobs until the actual configuration has loaded. Once notified, it
 * schedules local push polling, checks profiles for forced logout when an access token is present,
 * and fetches the system distributor. setUp only stores the context and registers the listener, so
 * all the work happens later in a task posted to the main thread.
 */
package ru.pelraro.setup

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import ru.pelraro.MailApplication
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.data.cmd.imap.CheckForceLogoutCmdGroup
import ru.pelraro.logic.cmd.ScheduleLocalPushPollingCmd
import ru.pelraro.logic.content.DistributorStore
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.utils.Locator

class SetUpPostAllSetUpersActions : SetUp {

    /**
     * Assigned in setUp and read by the listener, so it must be set before registration or the
     * access would throw.
     */
    private lateinit var applicationContext: Context

    private val mConfigurationRepoListener: InitConfigurationRepoManager.LoadActualConfigurationListener = object : InitConfigurationRepoManager.LoadActualConfigurationListener {
        override fun onWaitingDone() {
            Handler(Looper.getMainLooper()).post {
                val repo = ConfigurationRepository.from(applicationContext)
                val configuration = repo.configuration
                val manager = CommonDataManager.get(applicationContext)

                // The located arbiter is cast to ExecutorSelector; a different implementation
                // would fail with a cast exception here.
                val executorSelector = Locator.locate(
                        applicationContext, RequestArbiter::class.java
                ) as ExecutorSelector
                ScheduleLocalPushPollingCmd(applicationContext, configuration).execute(executorSelector)

                // A null or empty token skips the logout check.
                if (!TextUtils.isEmpty(configuration.accessToken)) {
                    CheckForceLogoutCmdGroup(applicationContext, manager.profiles).execute(executorSelector)
                }

                Locator.from(applicationContext).locate(DistributorStore::class.java).fetchSystemDistributor()

            }
        }
    }

    override fun setUp(app: MailApplication) {
        applicationContext = app.applicationContext

        Locator.from(applicationContext).locate(InitConfigurationRepoManager::class.java).addListener(mConfigurationRepoListener)
    }
}
