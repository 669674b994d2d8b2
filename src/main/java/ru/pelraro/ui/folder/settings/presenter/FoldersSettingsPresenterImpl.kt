/*
 * Connects the folder settings view to its interactor. Construction subscribes to the interactor's
 * state channel, so every published folder list goes straight to showFolders. start then shows the
 * configured folder limit and asks for a reload, and the result arrives through that subscription.
 * Add, rename and delete clicks only report analytics events, while save is forwarded to the
 * interactor.
 */
package ru.pelraro.ui.folder.settings.presenter

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.ui.folder.settings.interactor.FoldersSettingsInteractor

class FoldersSettingsPresenterImpl(interactorFactory: InteractorFactory,
                                   private val view: FoldersSettingsPresenter.View,
                                   private val analytics: MailAppAnalytics,
                                   private val configRepository: ConfigurationRepository) :
        FoldersSettingsPresenter {

    private val interactor: FoldersSettingsInteractor = interactorFactory.createFoldersSettingsInteractor()

    init {
        interactor.getStateChannel().observe {
            view.showFolders(it.folders)
        }
    }

    override fun start() {
        view.showLimit(configRepository.configuration.foldersLimit)
        interactor.reload()
    }

    override fun onAddClicked() = analytics.onFolderAdded()
    override fun onRenameClicked() = analytics.onFolderRenamed()
    override fun onDeleteClicked() = analytics.onFolderDeleted()

    override fun onFolderSelected(folder: MailBoxFolder) {
        view.showFolder(folder)
    }

    override fun copyFolder(folder: MailBoxFolder) {
        // The view receives a new object filled field by field, not the instance that was passed
        // in.
        view.showCopiedFolder(duplicateFolder(folder))
    }

    override fun saveFolder(folder: MailBoxFolder) = interactor.saveFolder(folder)

    /**
     * The duplicate keeps the source's id and generatedId along with the other listed fields;
     * unread count and system flag are set through setter methods.
     */
    private fun duplicateFolder(folder: MailBoxFolder): MailBoxFolder {
        return MailBoxFolder().apply {
            accountName = folder.accountName
            name = folder.name
            index = folder.index
            id = folder.id
            accessType = folder.accessType
            collectorId = folder.collectorId
            generatedId = folder.generatedId
            messagesCount = folder.messagesCount
            parentId = folder.parentId
            isSubFolder = folder.isSubFolder
            nestingLevel = folder.nestingLevel
            setUnreadCount(folder.unreadMessagesCount)
            setIsSystem(folder.isSystem)
        }
    }
}
