package ru.pelraro.logic.repository

import ru.pelraro.logic.repository.local.LoadRepresentationRepository

/**
 * The repositories the use cases read through, made by the data manager's repository factory.
 */
class RepositoryProvider(private val factory: MailEntityRepositoryFactory) {

    val loadRepresentationRepository: LoadRepresentationRepository
        get() = factory.createRepresentationRepository()
}
