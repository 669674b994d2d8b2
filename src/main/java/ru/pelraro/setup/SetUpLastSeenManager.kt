/*
 * Supplies a LastSeenManagerImpl built from the CommonDataManager and the configuration that is
 * current when the service is created.
 */
package ru.pelraro.setup

import android.content.Context
import ru.pelraro.MailApplication
import ru.pelraro.config.ConfigurationRepositoryImpl
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.addressbook.base.LastSeenManager
import ru.pelraro.ui.addressbook.base.LastSeenManagerImpl

class SetUpLastSeenManager : SetUpService<LastSeenManager>(LastSeenManager::class.java) {
    override fun createService(application: MailApplication): LastSeenManager {
        return createLastSeenManager(application)
    }

    fun createLastSeenManager(app : MailApplication): LastSeenManager {
        val context : Context = app
        val dataManager : DataManager = CommonDataManager.from(context)
        // The configuration is fetched once, at creation, and passed to the manager as a value.
        val configuration = ConfigurationRepositoryImpl.from(context).configuration
        return LastSeenManagerImpl(dataManager, configuration)
    }
}
