/*
 * Supplies the DesignManager service as a DesignManagerImpl built from the application context;
 * createService only delegates to createDesignManager.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.logic.design.DesignManager
import ru.pelraro.logic.design.DesignManagerImpl

class SetUpDesignManager : SetUpService<DesignManager>(DesignManager::class.java) {

    override fun createService(application: MailApplication): DesignManager {
        return createDesignManager(application)
    }

    fun createDesignManager(application: MailApplication): DesignManager {
        return DesignManagerImpl(application.applicationContext)
    }
}
