package ru.pelraro.util.push

import ru.pelraro.stub.server.MailStubServer
import ru.pelraro.host.stopSignedIn
import org.junit.After
import androidx.work.WorkInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.pelraro.host.SystemJobs
import ru.pelraro.stub.server.MailStubHost
import ru.pelraro.utils.Locator

/**
 * The push token check as the program schedules it: when the push transport reports a token, the
 * check (PushTokenCheckWorker) runs the push updater, which registers while Google Play services
 * can be used and otherwise notes that push is gone (here the device has no valid Play services).
 */
@RunWith(RobolectricTestRunner::class)
class PushTokenCheckWorkerTest {

    private lateinit var server: MailStubServer

    /** The app's commands and the stand-in stop after each test, so that none answers into the next. */
    @After
    fun stopServer() {
        stopSignedIn(RuntimeEnvironment.getApplication(), server)
    }

    @Test
    fun theCheckNotesThatPushIsGoneWithPlayServices() {
        val app = RuntimeEnvironment.getApplication()
        server = MailStubHost.start(app)
        // Push worked on this device before.
        val history = SingleFlagHistory(app, "gcm_available")
        history.set(true)
        val transport = Locator.locate(app, PushMessagesTransport::class.java)

        transport.notifyRegistered()
        val work = SystemJobs.runUntilFinished(app, PushTokenCheckWorker::class.java)

        assertEquals(listOf(WorkInfo.State.SUCCEEDED), work.map { it.state })
        assertFalse(history.isSet)
        assertFalse(transport.isRegistered)
    }
}
