/*
 * Builds a new MailEntityReferenceRepositoryImpl on every call, passing the DAO provider straight
 * through; the factory itself holds no state.
 */
package ru.pelraro.util

import ru.pelraro.data.cmd.database.DatabaseDaoProvider
import ru.pelraro.data.cmd.database.MailEntityReferenceRepository
import ru.pelraro.data.cmd.database.MailEntityReferenceRepositoryImpl

class ReferenceRepoFactoryImpl : ReferenceRepoFactory {
    override fun createRepository(daoProvider: DatabaseDaoProvider): MailEntityReferenceRepository =
        MailEntityReferenceRepositoryImpl(daoProvider)
}
