package ru.pelraro.util.push

import android.content.Context
import android.os.Bundle
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.LoadMessageDbCmd
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.impl.InitializedDataManager
import ru.pelraro.network.AccountAndIDParams
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

/**
 * A new-mail push: brings the accounts' new letters into the local base (the data manager's check
 * of new mail), then shows the pushed letter's notification when the letter is there and unread.
 */
@LogConfig(logLevel = Level.D, logTag = "NewMailPushWorker")
class NewMailPushWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val account = inputData.getString(KEY_ACCOUNT) ?: return Result.failure()
        val messageId = inputData.getString(KEY_MESSAGE_ID) ?: return Result.failure()
        return try {
            InitializedDataManager.createDataManager(applicationContext).pollLocalPushes().getOrThrow()
            val message = loadMessage(account, messageId)
            if (message == null) {
                log.w("The pushed letter is not in the local base")
                Result.failure()
            } else {
                if (message.isUnread) {
                    NewMailNotification(applicationContext).show(message)
                }
                Result.success()
            }
        } catch (e: Exception) {
            log.e("NewMailPushWorker error", e)
            Result.failure()
        }
    }

    private fun loadMessage(account: String, messageId: String): MailMessage? {
        val response = LoadMessageDbCmd(applicationContext, AccountAndIDParams(messageId, account))
                .execute(Locator.locate(applicationContext, RequestArbiter::class.java))
                .getOrThrow() as AsyncDbHandler.CommonResponse<*, *>?
        return response?.list?.firstOrNull() as MailMessage?
    }

    companion object {
        private val log = Log.getLog(NewMailPushWorker::class.java)

        /** The push payload's keys of a new letter: its account (login) and its id. */
        const val KEY_ACCOUNT = "profile_id"
        const val KEY_MESSAGE_ID = "message_id"

        /** The letter that a push payload names, as the worker's input; null for other pushes. */
        @JvmStatic
        fun inputOf(message: Bundle): Data? {
            val account = message.getString(KEY_ACCOUNT)
            val messageId = message.getString(KEY_MESSAGE_ID)
            if (account.isNullOrEmpty() || messageId.isNullOrEmpty()) {
                return null
            }
            return Data.Builder().putString(KEY_ACCOUNT, account).putString(KEY_MESSAGE_ID, messageId).build()
        }
    }
}
