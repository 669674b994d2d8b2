/*
 * Supplies a KarmaManager that is created at once but gets its CommonDataManager only after
 * InitializedDataManager reports initialization.
 */
package ru.pelraro.setup

import android.content.Context
import ru.pelraro.MailApplication
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.impl.InitializedDataManager
import ru.pelraro.logic.karma.KarmaManager

class SetUpKarmaManager : SetUpService<KarmaManager>(KarmaManager::class.java) {
    override fun createService(application: MailApplication): KarmaManager {
        return createKarmaManager(application)
    }

    fun createKarmaManager(application: MailApplication): KarmaManager {
        val context : Context = application
        val karmaManager = KarmaManager(context)
        // hands the data manager to the karma manager once it is initialized
        InitializedDataManager.from(context).addInitListener(InitializedDataManager.InitDataManagerListener {
            karmaManager.onDataManagerInitialized(CommonDataManager.from(context))
        })
        // The manager is returned before the init listener runs, so callers can get it while it
        // has no data manager yet.
        return karmaManager
    }
}
