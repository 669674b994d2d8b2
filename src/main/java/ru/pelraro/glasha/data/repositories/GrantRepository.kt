/*
 * Write-side contract for saving folder grant records in bulk.
 */
package ru.pelraro.glasha.data.repositories

import ru.pelraro.glasha.domain.models.business.FolderGrants

interface GrantRepository {
    fun insert(items: List<FolderGrants>)
}
