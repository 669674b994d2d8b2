/*
 * Prefetches smart replies for recent new-mail pushes, first querying the database for messages
 * within a configured time window and count limit that lack a smart reply. If that query succeeds
 * with rows, it queues a push counter/time update and one server smart-reply request per message
 * id, keeping the id-to-counter map and a success tally as shared state. Every sub-command result
 * passes through onExecuteCommand, which feeds per-message analytics. Once the queue drains, it
 * either refreshes the notification or schedules a delayed background worker for the ones that
 * failed.
 */
package ru.pelraro.logic.cmd.prefetch

import android.content.Context
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.GetAllMessagesWithoutSmartReplyCommand
import ru.pelraro.data.cmd.database.UpdateNewMailPushCounterAndTimeCommand
import ru.pelraro.data.cmd.server.SmartReplyRequestCmd
import ru.pelraro.data.entities.SmartReply
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.march.internal.work.WorkRequest
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.util.push.NotificationHandler
import ru.pelraro.utils.Locator
import ru.pelraro.utils.TimeUtils
import java.util.concurrent.TimeUnit

class PrefetchSmartReplyCmd(
    context: Context,
    mailboxContext: MailboxContext,
    timer: TimeUtils.Time
) : OrdinaryPrefetch(context, mailboxContext) {

    /**
     * Stays null until the query returns a non-empty list; while null, finishPrefetch skips both
     * the retry and the notification refresh.
     */
    private var pendingCounters: Map<String, Int>? = null
    /**
     * Captured once at construction and used as both the end of the query window and the time
     * written by the counter update.
     */
    private val startTime = timer.currentTimeMillis()
    private var successCount = 0

    init {
        val config = ConfigurationRepository.from(context).configuration.notificationSmartRepliesSettings
        // Interval is in seconds, so it is scaled to ms; e.g. startTime 1_000_000 with a 600 s
        // interval gives a window starting at 400_000.
        val timeFrom = startTime - config.getIntervalSeconds() * 1000
        val maxLimit = config.getLimit()
        val params = GetAllMessagesWithoutSmartReplyCommand.Params(timeFrom, maxLimit, mailboxContext.profile.login)
        addCommand(GetAllMessagesWithoutSmartReplyCommand(context, params))
    }

    override fun <T : Any?> onExecuteCommand(command: Command<*, T>, selector: ExecutorSelector): T {
        // The command is executed by the parent first; its result is then inspected by command
        // type before being returned unchanged.
        val commandResult = super.onExecuteCommand(command, selector)
        when (command) {
            is GetAllMessagesWithoutSmartReplyCommand -> {
                val dbResponse = commandResult as AsyncDbHandler.CommonResponse<*, *>
                // On a failed query nothing is queued, so the queue drains and finishPrefetch ends
                // with OK without retrying.
                if (dbResponse.isSuccess) {
                    onAllMsgIdsLoaded(dbResponse)
                }
            }
            is SmartReplyRequestCmd -> onSmartReplyResult(command, commandResult as Result<List<SmartReply>, Unit>)
        }

        // Checked after every sub-command, so the retry/refresh decision happens once the last
        // queued smart-reply request has finished.
        if (!hasMoreCommands()) {
            finishPrefetch()
        }

        return commandResult
    }

    private fun onAllMsgIdsLoaded(response: AsyncDbHandler.CommonResponse<*, *>) {
        val list = response.item as List<PushWithSmartReplyData>
        if (list.isNotEmpty()) {
            // toMap keeps the last counter for a repeated msgId, so each id gets exactly one
            // request and one analytics event.
            val map = list.asSequence()
                .map { it.msgId to it.counter }
                .toMap()
            enqueueSmartReplyRequests(map.keys)
            val analytics: MailAppAnalytics = MailAppDependencies.analytics(context)
            for (counter in map.values) {
                analytics.sendPrefetchSmartReplyAnalyticsRequest(counterBucket(counter))
            }
            pendingCounters = map
        } else {
            // Nothing to prefetch, so the command completes immediately with OK.
            setResult(CommandStatus.OK())
        }
    }

    private fun finishPrefetch() {
        pendingCounters?.let { counters ->
            // Not every smart reply was loaded, so retry in the background
            if (counters.size > successCount) {
                scheduleSmartReplyWorker()
            } else {
                NotificationHandler.from(context).refreshNotification()
            }
        }
        setResult(CommandStatus.OK())
    }

    private fun onSmartReplyResult(cmd: SmartReplyRequestCmd, result: Result<List<SmartReply>, Unit>) {
        if (result.isSuccess()) {
            // Only successes are tallied; failures are still reported to analytics below with
            // their result class name.
            successCount++
        }
        pendingCounters?.let { counters ->
            val counter = counters.getValue(cmd.msgId)
            MailAppDependencies.analytics(context)
                .sendPrefetchSmartReplyAnalyticsResult(counterBucket(counter), describeStatus(result))
        }
    }

    private fun enqueueSmartReplyRequests(msgIds: Iterable<String>) {
        val params = UpdateNewMailPushCounterAndTimeCommand.Params(login, msgIds, startTime)
        // Queued before the smart-reply requests for the same ids.
        addCommand(UpdateNewMailPushCounterAndTimeCommand(context, params))
        msgIds.map { SmartReplyRequestCmd(context, mailboxContext, it) }.forEach { addCommand(it) }
    }

    private fun scheduleSmartReplyWorker() {
        val config = ConfigurationRepository.from(context).configuration.notificationSmartRepliesSettings
        val workRequest = WorkRequest.Builder<PushSmartRepliesPrefetchWorker>(
            PushSmartRepliesPrefetchWorker::class.java, "PushSmartRepliesPrefetchWorkerUniqueName"
        )
            .setInitialDelay(config.getIntervalSeconds().toLong(), TimeUnit.SECONDS)
            .setConstraints(WorkRequest.Constraints.NETWORK)
            .setInputData(PushSmartRepliesPrefetchWorker.Params().apply {
                account = login
            }.toData())
            .build()
        Locator.locate(context, WorkScheduler::class.java).schedule(workRequest)
    }

    /**
     * Groups counters for analytics: 0 or negative gives "0", 51 gives "Over50", 7 gives "7".
     */
    private fun counterBucket(counter: Int): String = when {
        counter <= 0 -> "0"
        counter > 50 -> "Over50"
        else -> counter.toString()
    }

    private fun describeStatus(result: Result<List<SmartReply>, Unit>): String {
        // The status label is just the runtime class's simple name of the result.
        return result.javaClass.simpleName
    }

    data class PushWithSmartReplyData(val msgId: String, val counter: Int)
}
