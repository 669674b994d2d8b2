/*
 * Runs mail list loads against local storage and a server, after checking that the current profile
 * may access the key. loadEntities only reads through the local repository. loadFresh runs a
 * database command and a server sync side by side as a group, while loadMore hands both to one
 * GetMoreCmd. Results of single commands go back to the network and database strategies. Overall
 * completion reaches the caller through CompositeLoadEntitiesCallback inside the authorized
 * completion handler.
 */
package ru.pelraro.logic.repository

import android.content.Context

import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.cmd.server.AuthorizedSimultaneousCommandGroup
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.cmd.server.SimpleDependentStatusCmd
import ru.pelraro.logic.cmd.GetMoreCmd
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.impl.CompositeLoadEntitiesCallback
import ru.pelraro.logic.content.impl.DefaultDataManagerImpl
import ru.pelraro.logic.repository.local.MailEntityLocalRepository
import ru.pelraro.logic.repository.strategy.access.LoadAccessChecker
import ru.pelraro.logic.repository.strategy.database.DatabaseLoadStrategy
import ru.pelraro.logic.repository.strategy.network.NetworkLoadStrategy
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.SingleCommandCallback

open class MailEntityRepositoryImpl<ID, out R>(val context: Context,
                                          val dataManager: CommonDataManager, val accessChecker: LoadAccessChecker<ID>,
                                          private val localRepository: MailEntityLocalRepository<ID, R>,
                                          val serverStrategy: NetworkLoadStrategy<ID>,
                                          val databaseStrategy: DatabaseLoadStrategy<ID>): MailEntityRepository<ID, R> {

    /**
     * Read from the database strategy on every access rather than stored.
     */
    override val projection: Array<String>?
        get() = databaseStrategy.getContentTypes()

    @Throws(AccessibilityException::class)
    override fun loadEntities(accessHolder: AccessCallBackHolder, id: ID, cachedOnly: Boolean, lastSeenIndex: Int, listener: LoadEntitiesListener<R>) {
        val currentProfile = dataManager.mailboxContext.profile
        // A denied key throws here, before the local repository is asked for anything.
        accessChecker.checkAccessWithId(accessHolder, currentProfile, id)
        localRepository.loadEntities(accessHolder, id, cachedOnly, lastSeenIndex, listener)
    }

    @Throws(AccessibilityException::class)
    override fun loadFresh(accessHolder: AccessCallBackHolder, id: ID, requestInitiator: RequestInitiator, limit: Int,
                           callback: DataManager.Callback<DataManager.HeaderEventListener>) {
        val mailboxContext = dataManager.mailboxContext
        val currentProfile = mailboxContext.profile

        accessChecker.checkAccessWithId(accessHolder, currentProfile, id)
        // Non-positive limits fall back to 60, so limit 0 gives a 60-item page and limit 25 stays
        // 25.
        val localLimit = if (limit > 0) {
            limit
        } else {
            60
        }
        // A fresh load always starts at offset 0. The user-initiated flag and whether the folder
        // has new mail travel with the parameters.
        val loadParams = LoadMailsParams(mailboxContext, id, 0, localLimit,
                requestInitiator.isUserInitiated(), hasNewEmails())
        val serverCmd = SimpleDependentStatusCmd(context, mailboxContext,
                serverStrategy.createSyncCommand(loadParams, requestInitiator, true))
        val databaseCommand = databaseStrategy.createCommand(loadParams)
        // Database and server commands run as one group. Completion of the whole group goes to
        // callbackWrapper, and each single result goes to singleCommandCallback.
        val commandGroup = AuthorizedSimultaneousCommandGroup(databaseCommand, serverCmd)
        val listener = CompositeLoadEntitiesCallback(dataManager, callback)
        val callbackWrapper = DefaultDataManagerImpl.OnAuthCommandCompletedWithListener(accessHolder, currentProfile,
                dataManager, listener)
        // The server command passed here is the wrapper serverCmd, which the identity check in the
        // callback compares against; showNew is true for fresh loads.
        val singleCommandCallback = createSingleCommandCallback(commandGroup, databaseCommand, serverCmd, loadParams, true)
        dataManager.executeGroup(commandGroup, callbackWrapper, singleCommandCallback)
    }

    @Throws(AccessibilityException::class)
    override fun loadMore(accessHolder: AccessCallBackHolder, id: ID, requestInitiator: RequestInitiator, offset: Int, limit: Int,
                          callback: DataManager.Callback<DataManager.HeaderEventListener>) {
        val mailboxContext = dataManager.mailboxContext
        val currentProfile = mailboxContext.profile
        accessChecker.checkAccessWithId(accessHolder, currentProfile, id)
        // Same fallback as loadFresh: zero or negative becomes 60.
        val localLimit = if (limit <= 0) 60 else limit
        // Uses the shorter LoadMailsParams form, without the initiator and new-mail flags.
        val params = LoadMailsParams(mailboxContext, id, offset, localLimit)
        val serverSync = serverStrategy.createSyncCommand(params, requestInitiator,
                true)
        val localCommand = databaseStrategy.createCommand(params)
        val registerMoreCommand = GetMoreCmd(context, mailboxContext, localCommand, serverSync)
        // Runs the base completion first, then lets the network strategy process serverSync with
        // showNew false.
        val listener = object :  CompositeLoadEntitiesCallback(dataManager, callback) {
            override fun onCommandComplete(command: Command<*, *>) {
                super.onCommandComplete(command)
                serverStrategy.onCommandResult(params, serverSync, false)
            }
        }
        val callbackWrapper = DefaultDataManagerImpl.OnAuthCommandCompletedWithListener(accessHolder,
                currentProfile, dataManager, listener)
        dataManager.executeCommand(registerMoreCommand, callbackWrapper)
    }

    /**
     * Routes each finished command of a group: the sync command goes to the network strategy, a
     * successful database response goes to the database strategy, and anything else is dropped.
     */
    protected fun createSingleCommandCallback(baseCommand: Command<*, *>,
                                            localCommand: Command<*, *>, syncCommand: Command<*, *>,
                                            params: LoadMailsParams<ID>, showNew: Boolean): SingleCommandCallback {
        return object : SingleCommandCallback {
            override fun <T> onCommandComplete(command: Command<*, T>, response: T) {
                // A cancelled group or command leads to no strategy call at all.
                if (baseCommand.isCancelled || command.isCancelled) {
                    return
                }
                // Identity check: only the exact instance passed as syncCommand matches.
                if (command === syncCommand) {
                    serverStrategy.onCommandResult(params, syncCommand, showNew)
                } else if (command is DatabaseCommandBase<*, *, *> && response is AsyncDbHandler.CommonResponse<*, *>
                        && !response.isFailed()) {
                    databaseStrategy.onResult(params, response)
                }
            }

        }
    }

    /**
     * True only when the meta thread for the current login and folder reports more than zero new
     * emails. A missing login is looked up as an empty string, and a missing meta thread counts as
     * zero.
     */
    private fun hasNewEmails(): Boolean {
        val login = dataManager.currentLogin ?: ""
        val meta = dataManager.metaThreadManager.findMetaThread(login,
                dataManager.getFolderId())
        return (meta?.getNewEmailsCount() ?: 0) > 0
    }

    /**
     * STANDARD and MANUAL count as user-initiated; any other initiator does not.
     */
    private fun RequestInitiator.isUserInitiated() = this == RequestInitiator.STANDARD || this == RequestInitiator.MANUAL
}
