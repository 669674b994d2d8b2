/*
 * Declares the contract for folder settings data: a channel of folder list states, a reload
 * request and a folder save.
 */
package ru.pelraro.ui.folder.settings.interactor

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.march.channel.DataChannel

interface FoldersSettingsInteractor {

    fun getStateChannel(): DataChannel<FoldersState>

    fun reload()
    fun saveFolder(folder: MailBoxFolder)

    class FoldersState(foldersToCopy: List<MailBoxFolder>) {
        val folders: List<MailBoxFolder> = foldersToCopy.map { MailBoxFolder(it) }
    }
}
