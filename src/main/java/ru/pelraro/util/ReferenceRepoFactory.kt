/*
 * Lets callers build a MailEntityReferenceRepository from a DatabaseDaoProvider without naming its
 * concrete type.
 */
package ru.pelraro.util

import ru.pelraro.data.cmd.database.DatabaseDaoProvider
import ru.pelraro.data.cmd.database.MailEntityReferenceRepository

interface ReferenceRepoFactory {
    fun createRepository(daoProvider: DatabaseDaoProvider): MailEntityReferenceRepository
}
