/*
 * Stores folder grant records by converting each business model into its database form and handing
 * the whole batch to the DAO in one call. Conversion is a plain field copy, except that the grant
 * set becomes a list.
 */
package ru.pelraro.glasha.data.repositories

import ru.pelraro.glasha.data.dao.FolderGrantsDao
import ru.pelraro.glasha.domain.models.business.FolderGrants
import ru.pelraro.glasha.domain.models.db.FolderGrantsDbDto
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(
    logTag = "GrantRepository",
    logLevel = Level.D
)
class GrantRepoImpl(
    private val dao: FolderGrantsDao
) : GrantRepository {

    override fun insert(items: List<FolderGrants>) {
        log.d("insert $items")
        // The DAO's insert-or-replace is given the converted list in the same order as the input,
        // so a row that matches an existing one replaces it instead of failing.
        dao.insertOrReplace(items.toDbDtos())
    }

    private fun List<FolderGrants>.toDbDtos() = map { it.toDbDto() }

    private fun FolderGrants.toDbDto() =
        FolderGrantsDbDto(
            id,
            account,
            ownerEmail,
            folderId,
            grants.toList()
        )

    companion object {
        private val log = Log.getLog(GrantRepoImpl::class.java)
    }
}
