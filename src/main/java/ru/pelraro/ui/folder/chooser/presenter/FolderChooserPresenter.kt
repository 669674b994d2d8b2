/*
 * Defines the folder chooser presenter together with the view and analytics callbacks it drives
 * when folders load or one is picked.
 */
package ru.pelraro.ui.folder.chooser.presenter

import ru.pelraro.logic.content.MailBoxFolderEntry

interface FolderChooserPresenter {

    fun refresh()

    fun onFolderSelected(id: Long)


    interface View {
        fun showTitle(title: Int)
        fun selectFolder(id: Long)
        fun showFolders(folders : List<MailBoxFolderEntry>)
    }

    interface Analytics {
        fun trackScreenOpen()

        fun trackFolderOpen(id: Long)

        fun trackFolderClick(id: Long?)
    }
}
