/*
 * During setup, asks the located InitConfigurationRepoManager to load the actual configuration.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.config.InitConfigurationRepoManager

class SetUpConfigurationReady : SetUp {
    override fun setUp(app: MailApplication) {
        app.locator.locate(InitConfigurationRepoManager::class.java).loadActualConfiguration()
    }
}
