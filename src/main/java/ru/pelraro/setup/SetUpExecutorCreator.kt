/*
 * Supplies the IoExecutorCreator service as an ExternalExecutorCreator built on the application's
 * CommonDataManager, so CommonDataManager.from must be usable when this service is created.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.error_resolver.IoExecutorCreator
import ru.pelraro.interactor.ExternalExecutorCreator
import ru.pelraro.logic.content.impl.CommonDataManager

class SetUpExecutorCreator : SetUpService<IoExecutorCreator>(IoExecutorCreator::class.java) {
    override fun createService(application: MailApplication): IoExecutorCreator {
        return createIoExecutorCreator(application)
    }

    fun createIoExecutorCreator(application: MailApplication): IoExecutorCreator {
        return ExternalExecutorCreator(CommonDataManager.from(application))
    }
}
