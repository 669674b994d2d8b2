package ru.pelraro.host

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.Context
import android.os.Bundle
import android.os.PersistableBundle
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.impl.background.systemjob.SystemJobService
import org.robolectric.Robolectric

/**
 * The device's job scheduler, which Robolectric does not run: it starts WorkManager's job service
 * (SystemJobService) for each job that the program's WorkManager handed to JobScheduler, as the
 * system does once a job's constraints are met (under Robolectric WorkManager's in-process
 * scheduler stays off: the host's ApplicationInfo has no process name): the jobs of the work of
 * [workerClass], and waits until that work has finished.
 */
object SystemJobs {

    fun runUntilFinished(context: Context, workerClass: Class<*>): List<WorkInfo> {
        idle(1000)
        val query = WorkQuery.Builder.fromTags(listOf(workerClass.name)).build()
        val ids = WorkManager.getInstance(context).getWorkInfos(query).get().map { it.id.toString() }.toSet()
        val scheduler = context.getSystemService(JobScheduler::class.java)!!
        val service = Robolectric.buildService(SystemJobService::class.java).create().get()
        for (job in scheduler.allPendingJobs) {
            if (job.extras.getString("EXTRA_WORK_SPEC_ID") in ids) {
                service.onStartJob(parameters(job))
            }
        }
        for (i in 0 until 300) {
            idle(100)
            val infos = WorkManager.getInstance(context).getWorkInfos(query).get()
            if (infos.isNotEmpty() && infos.all { it.state.isFinished }) {
                // What the work handed to the main thread (posted notifications, listeners).
                idle(500)
                return infos
            }
            Thread.sleep(50)
        }
        return WorkManager.getInstance(context).getWorkInfos(query).get()
    }

    /** The work of [workerClass] that the program handed to WorkManager, run or not. */
    fun workOf(context: Context, workerClass: Class<*>): List<WorkInfo> {
        idle(1000)
        return WorkManager.getInstance(context).getWorkInfos(WorkQuery.Builder.fromTags(listOf(workerClass.name)).build()).get()
    }

    /** The parameters the system gives a started job: its id and extras. */
    private fun parameters(job: JobInfo): JobParameters {
        val constructor = JobParameters::class.java.declaredConstructors.maxByOrNull { it.parameterCount }!!
        constructor.isAccessible = true
        var idGiven = false
        val args = constructor.parameterTypes.map { type ->
            when (type) {
                Int::class.javaPrimitiveType -> if (!idGiven) { idGiven = true; job.id } else 0
                Boolean::class.javaPrimitiveType -> false
                PersistableBundle::class.java -> job.extras
                Bundle::class.java -> job.transientExtras
                else -> null
            }
        }
        return constructor.newInstance(*args.toTypedArray()) as JobParameters
    }
}
