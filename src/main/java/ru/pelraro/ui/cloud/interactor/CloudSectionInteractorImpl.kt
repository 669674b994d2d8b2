/*
 * Publishes the mail cloud state of the current mailbox to resultChannel. Registering for context
 * changes in onCreate lasts until onDestroy removes the listener. Every context with the feature
 * disabled gives Fail. Otherwise, outdated cached info triggers a load, and current cached info is
 * published at once. Loaded or cached info becomes Success unless it is marked isError.
 */
package ru.pelraro.ui.cloud.interactor

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.UserMailCloudInfo
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.cloud.interactor.CloudSectionInteractor.Result

class CloudSectionInteractorImpl(
    private val dataManager: DataManager,
    private val accessor: InteractorAccessor
) : Interactor(), DataManager.ContextChangedListener, CloudSectionInteractor {

    override fun onDestroy() {
        dataManager.removeContextChangedListener(this)
    }

    override val resultChannel: DataChannel<Result> = stateChannel()

    override val refreshChannel: DataChannel<Unit> = dataChannel()

    override fun onCreate() {
        // The current context is handled before the listener is registered, so the channel gets a
        // value without waiting for a change.
        handleContext(dataManager.mailboxContext)
        dataManager.addContextChangedListener(this)
    }

    override fun onContextChanged(mailboxContext: MailboxContext?) {
        // A null context is ignored, so the last published result stays on the channel.
        mailboxContext?.let { handleContext(it) }
    }

    private fun handleContext(mailboxContext: MailboxContext) {
        if (dataManager.isFeatureEnabled(MailFeature.openMailCloudFeature, dataManager.application)) {
            with(dataManager) {
                if (isMailCloudInfoOutdated(mailboxContext)) {
                    refreshMailCloudInfo(mailboxContext)
                } else {
                    // If no cached info exists, nothing is published for this context.
                    getCloudInfo(mailboxContext)?.let { publishCloudInfo(it) }
                }
            }
        } else {
            resultChannel.value = Result.Fail
        }
    }

    private fun createCloudInfoListener() =
        object : DataManager.CloudInfoListener {
            override fun onSuccess(info: UserMailCloudInfo?) { info?.let { publishCloudInfo(it) } }

            override fun onError() {
                val context = dataManager.mailboxContext
                // Marks the cached info for the current context as failed, so publishCloudInfo
                // turns it into Fail. This mutates the cached object. Without cached info, nothing
                // is published.
                dataManager.getCloudInfo(context)?.apply {
                    isError = true
                    publishCloudInfo(this)
                }
            }
        }

    private fun publishCloudInfo(info: UserMailCloudInfo) {
        when {
            info.isError -> resultChannel.value = Result.Fail
            else -> resultChannel.value = Result.Success(info)
        }
    }

    private fun refreshMailCloudInfo(mailboxContext: MailboxContext) {
        // The first lambda signals refreshChannel and returns true. The second starts the load
        // with a fresh listener, passing on the value the accessor supplies.
        accessor.access({
            refreshChannel.value = Unit
            true
        }) { dataManager.loadCloudInfo(mailboxContext, createCloudInfoListener(), it) }
    }
}
