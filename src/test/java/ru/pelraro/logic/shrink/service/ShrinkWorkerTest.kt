package ru.pelraro.logic.shrink.service

import android.app.AlarmManager
import android.content.Context
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.host.SystemJobs
import ru.pelraro.stub.server.MailStubHost
import ru.pelraro.util.DirectoryRepository
import java.io.File

/**
 * The database shrink as the program schedules it: the start sets a repeating alarm, the alarm's
 * broadcast hands ShrinkWorker to WorkManager, and the worker drops the files of accounts that are
 * gone.
 */
@RunWith(RobolectricTestRunner::class)
class ShrinkWorkerTest {

    @Test
    fun theShrinkAlarmDropsTheFilesOfAGoneAccount() {
        val app = RuntimeEnvironment.getApplication()
        MailStubHost.start(app)
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
            .single { shadowOf(it.operation).savedIntent.component?.className == ShrinkAlarmReceiver::class.java.name }
        assertEquals(2 * 24 * 60 * 60 * 1000L, alarm.interval)
        val goneFiles = DirectoryRepository.from(app).getAccountImagesDir("gone@pelraro.ru")
        goneFiles.mkdirs()
        File(goneFiles, "avatar.png").writeText("png")

        alarm.operation!!.send()
        val work = SystemJobs.runUntilFinished(app, ShrinkWorker::class.java)

        assertEquals(listOf(WorkInfo.State.SUCCEEDED), work.map { it.state })
        assertFalse(goneFiles.exists())
    }
}
