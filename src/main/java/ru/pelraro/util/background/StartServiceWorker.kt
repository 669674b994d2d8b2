/*
 * Starts a service from WorkManager. doWork hands the intent stored in Params to the data
 * manager's startService and reports success only on CommandStatus.OK. StartServiceCommand is the
 * command side: it runs on the command group executor, starts the service through
 * BackgroundServiceStarter, and blocks its thread until the starter's completion listener fires.
 */
package ru.pelraro.util.background

import android.content.Context
import android.content.Intent
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import ru.pelraro.logic.content.impl.InitializedDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.march.internal.work.CustomWorkerParameters
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.SdkUtils
import ru.pelraro.utils.serialization.SerializableIntent

@LogConfig(logLevel = Level.D, logTag = "StartServiceWorker")
class StartServiceWorker(
    context: Context,
    workerParams: WorkerParameters,
    params: Params,
) : Worker(context, workerParams) {

    companion object {
        private val log: Log = Log.getLog(StartServiceWorker::class.java)
    }

    class Params : CustomWorkerParameters() {
        /**
         * doWork reads this with !!, so it must be set before the work runs; a missing intent
         * throws and ends as Result.failure.
         */
        var intent: SerializableIntent? by serializable()
    }

    private val params: Params = params

    override fun doWork(): Result {
        val dataManager = InitializedDataManager.createDataManager(applicationContext)
        val status = try {
            dataManager.startService(params.intent!!.value())
                .getOrThrow()
        } catch (ex: Exception) {
            log.e("StartServiceWorker error", ex)
            return Result.failure()
        }
        return when (status) {
            is CommandStatus.OK -> Result.success()
            else -> Result.failure()
        }
    }

    class StartServiceCommand(
        private val mContext: Context,
        intent: Intent,
    ) : Command<Intent, CommandStatus<*>>(intent) {

        /**
         * With a count of one, a single onComplete call releases the waiting onExecute.
         */
        private val latch = CountDownLatch(1)

        override fun selectCodeExecutor(executorSelector: ExecutorSelector): CommandExecutor =
            executorSelector.commandGroupExecutor

        override fun onExecute(executorSelector: ExecutorSelector): CommandStatus<*> {
            BackgroundServiceStarter(SdkUtils.isBackgroundStartRestricted())
                .startWithListener(mContext, params, object : IntentCompleteListener {
                    override fun onComplete() {
                        latch.countDown()
                    }
                })
            // The wait lasts at most 30 seconds, and OK is returned whether the listener fired or
            // the wait timed out, so callers cannot tell the two apart.
            awaitLatch()
            return CommandStatus.OK<Any>()
        }

        private fun awaitLatch() {
            try {
                latch.await(30, TimeUnit.SECONDS)
            } catch (e: InterruptedException) {
                log.e("Background service works long time", e)
            }
        }
    }
}
