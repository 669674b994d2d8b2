package ru.pelraro.logic.shrink.service

import ru.pelraro.stub.server.MailStubServer
import ru.pelraro.host.stopSignedIn
import org.junit.After
import android.app.AlarmManager
import android.content.Context
import androidx.work.WorkInfo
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
 * gone and keeps those of the signed-in account.
 */
@RunWith(RobolectricTestRunner::class)
class ShrinkWorkerTest {

    private lateinit var server: MailStubServer

    /** The app's commands and the stand-in stop after each test, so that none answers into the next. */
    @After
    fun stopServer() {
        stopSignedIn(RuntimeEnvironment.getApplication(), server)
    }

    @Test
    fun theShrinkAlarmDropsTheFilesOfAGoneAccountAndKeepsTheSignedInOnes() {
        val app = RuntimeEnvironment.getApplication()
        server = MailStubHost.start(app)
        MailStubHost.signIn(app, "alice@pelraro.ru", "Sunny-Lake-51")
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
            .single { shadowOf(it.operation).savedIntent.component?.className == ShrinkAlarmReceiver::class.java.name }
        assertEquals(2 * 24 * 60 * 60 * 1000L, alarm.interval)
        val goneFiles = DirectoryRepository.from(app).getAccountImagesDir("gone@pelraro.ru")
        goneFiles.mkdirs()
        File(goneFiles, "avatar.png").writeText("png")
        val aliceFiles = DirectoryRepository.from(app).getAccountImagesDir("alice@pelraro.ru")
        aliceFiles.mkdirs()
        File(aliceFiles, "avatar.png").writeText("png")

        alarm.operation!!.send()
        val work = SystemJobs.runUntilFinished(app, ShrinkWorker::class.java)

        assertEquals(listOf(WorkInfo.State.SUCCEEDED), work.map { it.state })
        assertFalse(goneFiles.exists())
        assertTrue(File(aliceFiles, "avatar.png").exists())
    }
}
