package ru.pelraro.logic.content.impl

import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.calls.CallsRepository
import ru.pelraro.logic.content.DataManager

/**
 * Open so scheme-specific repositories can extend it while sharing dataManager and authProvider.
 */
open class CallsRepositoryImpl(
    private val dataManager: DataManager,
    private val authProvider: CallsAuthProvider
) : CallsRepository {

}
