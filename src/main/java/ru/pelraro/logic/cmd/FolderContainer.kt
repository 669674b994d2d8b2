/*
 * Holds folders plus optional folder grants; FoldersLoader skips merging grants when the grant
 * list is null.
 */
package ru.pelraro.logic.cmd

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.glasha.domain.models.business.FolderGrants

data class FolderContainer(
    val directoriesList: List<MailBoxFolder>,
    val folderGrantsList: List<FolderGrants>?
)
