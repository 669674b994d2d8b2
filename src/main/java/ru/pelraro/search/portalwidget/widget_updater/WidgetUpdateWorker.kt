/*
 * Background job run by WorkManager. It builds the portal widget view and reports success only
 * when that view is signed in. Otherwise it asks for a retry, and the backoff set on the request
 * spaces out the retries.
 */
package ru.pelraro.search.portalwidget.widget_updater

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import ru.pelraro.search.portalwidget.util.createPortalWidgetView
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "WidgetUpdateWorker")
class WidgetUpdateWorker(
        private val context: Context,
        workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    companion object {
        private val log = Log.getLog(WidgetUpdateWorker::class.java)
    }

    override suspend fun doWork(): Result {
        log.d("Job has started!")
        val widgetView = createPortalWidgetView(context)
        // A signed-out view gives Result.retry(), so the job runs again after the 30 s exponential
        // backoff instead of finishing.
        return if (widgetView.isSignedIn()) {
            Result.success()
        } else {
            Result.retry()
        }
    }
}
