/*
 * Room-style data access for folder grant rows through the shared base DAO.
 */
package ru.pelraro.glasha.data.dao

import ru.pelraro.data.dao.BaseDao
import ru.pelraro.glasha.domain.models.db.FolderGrantsDbDto

interface FolderGrantsDao : BaseDao<FolderGrantsDbDto>
