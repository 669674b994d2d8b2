/*
 * Defines the folder settings presenter's actions and the View it drives, which shows the folder
 * list, a single folder, a copied folder and a folder limit.
 */
package ru.pelraro.ui.folder.settings.presenter

import ru.pelraro.data.entities.MailBoxFolder

interface FoldersSettingsPresenter {

    fun start()

    fun onFolderSelected(folder: MailBoxFolder)
    fun saveFolder(folder: MailBoxFolder)
    fun copyFolder(folder: MailBoxFolder)

    fun onAddClicked()
    fun onRenameClicked()
    fun onDeleteClicked()

    interface View {

        fun showFolders(folders: List<MailBoxFolder>)
        fun showFolder(folder: MailBoxFolder)
        fun showCopiedFolder(folder: MailBoxFolder)

        fun showLimit(limit: Int)
    }
}
