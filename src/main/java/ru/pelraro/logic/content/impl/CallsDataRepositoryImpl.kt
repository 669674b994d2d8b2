/*
 * Declares a CallsDataRepository holding a DataManager, a calls configuration and a calls auth
 * provider as private fields, with no further members.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.calls.CallsDataRepository
import ru.pelraro.calls.model.CallsConfig
import ru.pelraro.logic.content.DataManager

class CallsDataRepositoryImpl(
        private val dataManager: DataManager,
        private val callsConfig: CallsConfig,
        private val authProvider: CallsAuthProvider
) : CallsDataRepository {

}
