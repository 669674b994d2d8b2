/*
 * Connects the folder chooser interactor to the view and analytics. Creating the presenter
 * subscribes to the interactor's channel. refresh starts a load and shows the configured title.
 * Each published state is turned into MailBoxFolderEntry objects and shown. A selection is
 * reported to analytics and then passed to the view.
 */
package ru.pelraro.ui.folder.chooser.presenter

import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.MailBoxFolderEntry
import ru.pelraro.logic.content.MailBoxFolderEntryImpl
import ru.pelraro.ui.folder.chooser.interactor.FolderChooserInteractor

class FolderChooserPresenterImpl(interactorFactory: InteractorFactory,
                                 private val view: FolderChooserPresenter.View,
                                 private val analytics: FolderChooserPresenter.Analytics,
                                 private val configRepository: ConfigurationRepository) : FolderChooserPresenter {
    private val interactor: FolderChooserInteractor = interactorFactory.createFolderChooserInteractor()

    init {
        // Subscribes in init, so the presenter receives every load, including ones caused by
        // content or context changes it did not request.
        interactor.foldersChannel.observe { state -> this.onFoldersLoaded(state.folders) }
    }

    /**
     * The folders may arrive later through the channel, while the title is shown at once from the
     * current configuration.
     */
    override fun refresh() {
        interactor.loadFolders()
        val configuration = configRepository.configuration
        view.showTitle(configuration.getFolderChooserTitle())
    }

    override fun onFolderSelected(id: Long) {
        // Every click is tracked. trackFolderOpen fires only when isMetaFolder returns true for
        // the id.
        analytics.trackFolderClick(id)
        if (MailBoxFolder.isMetaFolder(id))
            analytics.trackFolderOpen(id)
        view.selectFolder(id)
    }

    internal fun onFoldersLoaded(folders: List<MailBoxFolder>) {
        val list = toEntries(folders)
        // Screen-open tracking runs on every folder load, so it repeats each time the interactor
        // publishes a new state.
        analytics.trackScreenOpen()
        view.showFolders(list)
    }

    /**
     * Maps each folder to an entry in the same order. An empty input gives an empty list.
     */
    fun toEntries(allFolders: List<MailBoxFolder>): List<MailBoxFolderEntry> {
        val list = ArrayList<MailBoxFolderEntry>()
        for (folder in allFolders) {
            list.add(MailBoxFolderEntryImpl(folder.id, folder.name,
                    folder.isSubFolder, folder.messagesCount, folder.isAccessRestricted,
                    folder.unreadMessagesCount, folder.nestingLevel))
        }
        return list
    }

}
