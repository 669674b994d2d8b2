/*
 * Turns failed network commands into mailbox reactions. Auth failures from authorization-aware
 * commands are reported to analytics, may reset the mailbox context and are passed to the access
 * callback. Denied folders are marked and passed on, and a switch-to-IMAP status swaps the
 * profile's transport. A folder-not-exist result is forwarded only while the active login matches
 * the profile captured at construction, which is also the fallback when a failing command names no
 * known login.
 */
package ru.pelraro.logic.content

import android.content.Context

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.error_resolver.AccessNetworkErrorHandler
import ru.pelraro.error_resolver.AccessibilityHolder
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.impl.UsedDomainsEvaluator
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.NetworkCommandStatus
import ru.pelraro.network.NoAuthInfo
import ru.pelraro.serverapi.AuthorizationAwareCommand
import ru.pelraro.serverapi.MailCommandStatus
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "NetworkAccessHandler")
class NetworkAccessHandler(
        private val dataManager: DataManager,
        accessCallback: AccessibilityHolder,
        private var mailboxProfile: MailboxProfile? = dataManager.mailboxContext.profile) : AccessNetworkErrorHandler {
    /**
     * The AccessibilityHolder must also be an AccessCallBackHolder, or construction throws
     * ClassCastException.
     */
    private val accessCallbackHolder: AccessCallBackHolder = accessCallback as AccessCallBackHolder

    /**
     * At most one auth branch runs, in the order shown. After that, command.result is tested for a
     * missing folder on its own, so one call can fire both an auth branch and the folder-not-exist
     * branch.
     */
    override fun handleNetworkError(command: Command<*, *>) {
        if (command is AuthorizationAwareCommand) {
            val status = command.authResult()
            when {
                isAuthFailure(status) -> {
                    log.d("Command ${command.javaClass.simpleName} with auth failed status ${status?.javaClass?.simpleName}")
                    handleNoAuth(command)
                }
                // The status data must be a Long folder id, or the cast throws.
                isFolderAccessDenied(status) -> handleFolderAccessDenied(status!!.data as Long)
                isSwitchToImap(status) -> switchTransport(MailboxProfile.TransportType.IMAP)
            }
        }
        command.result.let { status ->
            when {
                isFolderNotExistError(status) -> handleFolderNotExist(status as MailCommandStatus.ERROR_FOLDER_NOT_EXIST)
                else -> return
            }
        }
    }

    private fun handleFolderNotExist(exist: MailCommandStatus.ERROR_FOLDER_NOT_EXIST) {
        val mailboxContext = dataManager.mailboxContext
        val currentLogin = mailboxContext.profile?.login
        // The handler forwards the error only while the active account is the one it was built
        // for.
        if (currentLogin == mailboxProfile?.login) {
            log.d("Folder not exist fail will be handled by $accessCallbackHolder")
            accessCallbackHolder.onCannotResolveFolder(exist.data)
        } else {
            log.w("No access callback holder. Cannot process folder load fail.")
        }
    }

    private fun isFolderNotExistError(status: Any?) =
            status is MailCommandStatus.ERROR_FOLDER_NOT_EXIST

    private fun switchTransport(type: MailboxProfile.TransportType) {
        // Does nothing when no profile was captured. Only the data manager receives the switched
        // profile; this field keeps the old transport.
        mailboxProfile?.let { dataManager.setProfile(it.switchTransport(type)) }
    }

    /**
     * Analytics is reported first. The context is reset only when the failing account is the
     * active one, and the callback then receives the failing profile, which may be null.
     */
    private fun handleNoAuth(command: Command<*, *>) {
        val unauthorizedProfile = findProfileForCommand(command)
        val mailboxContext = dataManager.mailboxContext
        val activeProfile = mailboxContext.profile
        reportAuthError(command, activeProfile)
        if (unauthorizedProfile?.login == activeProfile.login) {
            mailboxContext.reset()
        }
        log.d("NO_AUTH mAccessCallbackHolder = $accessCallbackHolder")
        accessCallbackHolder.onAuthAccessDenied(unauthorizedProfile)
    }

    private fun reportAuthError(command: Command<*, *>, profile: MailboxProfile) {
        val app: Context = dataManager.application
        val authResult = (command as AuthorizationAwareCommand).authResult()
        val evaluator = UsedDomainsEvaluator(CommonDataManager.from(app).domains)
        // authResult is non-null here because this path runs only after isAuthFailure matched. The
        // evaluated domain must also be non-null, or the !! throws.
        val type = authResult!!.javaClass.simpleName
        MailAppDependencies.analytics(app).onAuthCommandCompletedError(type, evaluator.evaluateDomain(profile)!!)
    }

    /**
     * For example, NO_AUTH carrying a login the data manager knows returns that profile.
     * AUTH_CANCELLED, a null login or an unknown login returns the captured mailboxProfile.
     */
    private fun findProfileForCommand(command: Command<*, *>): MailboxProfile? {
        if (command is AuthorizationAwareCommand) {
            val status = command.authResult()
            val loginStr: NoAuthInfo? = if (status is NetworkCommandStatus.NO_AUTH<*>) {
                (status.noAuthInfo)
            } else if (status is NetworkCommandStatus.BAD_SESSION<*>) {
                (status.noAuthInfo)
            } else {
                null
            }

            if (loginStr != null) {
                loginStr.login?.let {
                    val profile = dataManager.findProfileByLogin(it)
                    if (profile != null) {
                        return profile
                    }
                }
            }
        }
        return mailboxProfile
    }

    private fun handleFolderAccessDenied(folderId: Long) {
        log.d("FOLDER_ACCESS_DENIED for folder id = $folderId")
        // An unknown folder id is ignored. Otherwise accessType is set to 1 on the loaded object
        // before the callback gets it.
        val mailBoxFolder: MailBoxFolder? = dataManager.getFolder(null, folderId)
        if (mailBoxFolder != null) {
            mailBoxFolder.accessType = 1
            accessCallbackHolder.onFolderAccessDenied(mailBoxFolder)
        }
    }

    private fun isAuthFailure(status: CommandStatus<*>?): Boolean = status is NetworkCommandStatus.NO_AUTH<*> ||
            status is NetworkCommandStatus.AUTH_CANCELLED<*> ||
            status is NetworkCommandStatus.ERROR_INVALID_LOGIN<*>

    private fun isFolderAccessDenied(status: CommandStatus<*>?): Boolean =
            status is NetworkCommandStatus.FOLDER_ACCESS_DENIED<*>

    private fun isSwitchToImap(status: CommandStatus<*>?): Boolean = status is MailCommandStatus.SWITCH_TO_IMAP

    companion object {
        private val log = Log.getLog(NetworkAccessHandler::class.java)
    }

}
