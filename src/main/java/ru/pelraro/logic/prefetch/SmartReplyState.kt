/*
 * A prefetcher state whose prefetch is a smart-reply command built for its mailbox context.
 * Activating an account hands off to switchMailbox. Opening or updating a mail list, or selecting
 * a folder, always moves to a new MailListInFolderState. The companion checks whether smart
 * replies are enabled at all.
 */
package ru.pelraro.logic.prefetch

import android.content.Context
import android.os.Build
import kotlin.jvm.JvmStatic
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.PushConfigurationType
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch
import ru.pelraro.logic.cmd.prefetch.PrefetchSmartReplyCmd
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.util.push.NotificationUpdater
import ru.pelraro.utils.TimeUtils

class SmartReplyState(stateContainer: StateContainer, dataManager: CommonDataManager, mailboxContext: MailboxContext) : PrefetcherState(stateContainer, dataManager, mailboxContext) {
    override fun createPrefetch(): OrdinaryPrefetch = createPrefetchCommand()

    override fun onAccountActivated(activeMailBoxProfile: MailboxContext) = onMailboxActivated(activeMailBoxProfile)

    override fun onFolderSelected(mailboxContext: MailboxContext, folderId: Long, mode: StateContainer.Mode) = handleFolderSelected(mailboxContext, folderId, mode)

    override fun onMailListOpened(mailboxContext: MailboxContext, mode: StateContainer.Mode) = switchToMailListState(mailboxContext, mode)

    override fun onMailListUpdated(mailboxContext: MailboxContext, mode: StateContainer.Mode) = handleMailListUpdated(mailboxContext, mode)

    /**
     * Each call builds a new command with a fresh TimeUtils.Time.
     */
    fun createPrefetchCommand(): OrdinaryPrefetch = PrefetchSmartReplyCmd(dataManager.applicationContext, mailboxContext, TimeUtils.Time());

    fun onMailboxActivated(mailboxContext: MailboxContext) = switchMailbox(mailboxContext)

    /**
     * Mode and folder id are ignored here and in the two handlers below; each transition uses the
     * event's mailbox context, not the state's own.
     */
    fun switchToMailListState(mailboxContext: MailboxContext, mode: StateContainer.Mode) = changeState(MailListInFolderState(stateContainer, dataManager, mailboxContext))

    fun handleFolderSelected(mailboxContext: MailboxContext, folderId: Long, mode: StateContainer.Mode) = changeState(MailListInFolderState(stateContainer, dataManager, mailboxContext))

    fun handleMailListUpdated(mailboxContext: MailboxContext, mode: StateContainer.Mode) = changeState(MailListInFolderState(stateContainer, dataManager, mailboxContext))

    companion object {
        @JvmStatic
        fun isSmartReplyEnabled(context: Context): Boolean {
            val configuration = ConfigurationRepository.from(context).configuration;
            return configuration.notificationSmartRepliesSettings.isEnabled(configuration.pushTypes)
        }

        // Requires all three: the feature flag, Android 9 or newer, and at least one push type for
        // single messages whose buttons include reply. An empty push-type list therefore returns
        // false.
        fun Configuration.NotificationSmartReplies.isEnabled(pushButtonTypes: List<PushConfigurationType>): Boolean {
            return isFeatureEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
                    pushButtonTypes.any {
                        it.type == NotificationUpdater.PushMessageType.SINGLE_MESSAGE && it.buttons.contains(NotificationUpdater.PushAction.REPLY)
                    }
        }
    }
}
