/*
 * Logs into a folder with a password through InteractorAccessor and DataManager, and reports each
 * outcome as a State on one channel created at construction. loginFolder passes the accessor three
 * lambdas. The last one points the mailbox context at the folder, starts the login and maps the
 * listener callbacks to states.
 */
package ru.pelraro.ui

import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.FolderLogin
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.march.channel.setValue

class FolderLoginInteractorImpl(val dataManager: DataManager,
                                private val interactorAccessor: InteractorAccessor) : Interactor(), FolderLoginInteractor {

    private val dataChannel: DataChannel<FolderLoginInteractor.State> = stateChannel()

    override fun getStateChannel(): DataChannel<FolderLoginInteractor.State> = dataChannel

    override fun loginFolder(folderId: Long, folderPass: String) {
        val channel = getStateChannel()
        interactorAccessor.access({
            // Posts Cancelled and returns true to the accessor.
            channel.setValue(FolderLoginInteractor.State.Cancelled)
            true
        }, {
            channel.setValue(FolderLoginInteractor.State.AccessDenied)
        }, {
            // The cast throws if the context is not a BaseMailboxContext. The folder id is set
            // before the login call that receives this context.
            val mailboxContext = dataManager.mailboxContext as BaseMailboxContext
            mailboxContext.setFolderId(folderId)
            dataManager.folderLogin(it, mailboxContext, FolderLogin(folderId, folderPass), object : DataManager.FolderLoginListener {
                override fun onSuccess() {
                    channel.setValue(FolderLoginInteractor.State.AccessSuccess)
                }

                override fun onAuthRequired(profile: MailboxProfile?) {
                    // Hands the profile to the accessor argument instead of posting a state, so no
                    // State is emitted on this path.
                    it.onAuthAccessDenied(profile)
                }

                override fun onCancelled() {
                    channel.setValue(FolderLoginInteractor.State.Cancelled)
                }

                override fun onAccessDenied() {
                    channel.setValue(FolderLoginInteractor.State.AccessDenied)
                }

                override fun onError() {
                    channel.setValue(FolderLoginInteractor.State.Error)
                }

            })
        })
    }

}
