/*
 * Builds the background sync commands for a new-mail check. A plain mail sync is added only when
 * threads are off at both the login and profile level. A folder sync is added for the thread
 * folders, which are the meta-thread folders from configuration plus folder 0 when threads are in
 * use.
 */
package ru.pelraro.logic.prefetch

import android.content.Context
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.sync.SyncCommandBuilder
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity
import ru.pelraro.utils.Locator

class CheckNewCommandBuilder(private val context: Context, private val mailboxContext: MailboxContext) {

    fun buildDefaultCommands(): List<Command<*, *>?> {
        val params = LoadMailsParams(mailboxContext, 0L, 0, 60)
        return buildCommands(params)
    }

    fun buildCommands(params: LoadMailsParams<Long>): List<Command<*, *>?> {
        val commands = mutableListOf<Command<*, *>?>()
        // Both thread checks must be false. Example: threads enabled for the login but not for the
        // profile adds no mail sync here.
        if (!isThreadModeEnabled() && !shouldUseThreads()) {
            commands += SyncCommandBuilder.from(context).withInitiator(RequestInitiator.BACKGROUND).createSyncMailsCommand(params)
        }

        val threadFolderIds = collectThreadFolderIds()
        // The list can end up empty: threads enabled only for the login, no profile threads and
        // meta threads disabled yield no commands.
        if (threadFolderIds.isNotEmpty()) {
            commands += SyncCommandBuilder.from(context).withInitiator(RequestInitiator.BACKGROUND).createSyncFoldersCommand(mailboxContext, threadFolderIds)
        }
        return commands
    }

    private fun shouldUseThreads(): Boolean {
        return ThreadPreferenceActivity.isThreadsEnabled(context, mailboxContext.profile) || mailboxContext.isFeatureSupported(MailFeature.commonMailListFeature, context)
    }

    private fun isThreadModeEnabled(): Boolean {
        val profile = mailboxContext.profile
        return ThreadPreferenceActivity.isThreadsEnabledForLogin(context, profile.login)
    }

    private fun collectThreadFolderIds(): Set<Long> {
        // Linked set keeps meta-thread folders first and drops a duplicate 0 if configuration
        // already lists it.
        val res = LinkedHashSet<Long>()

        val configurationRepository: ConfigurationRepository = Locator.from(context).locate(ConfigurationRepository::class.java) as ConfigurationRepository;
        val configuration = configurationRepository.configuration;
        if (configuration.isMetaThreadsEnabled())
            res.addAll(configuration.metaThreadsFolderId)
        if (shouldUseThreads()) {
            res.add(0L)
        }
        return res
    }
}
