package ru.pelraro.logic.sync

import android.accounts.Account
import android.os.Bundle
import androidx.work.WorkInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.pelraro.data.dao.MailContentProvider
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.host.SystemJobs
import ru.pelraro.host.SystemSync
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.impl.DefaultDataManagerImpl
import ru.pelraro.stub.server.MailStubHost

/**
 * The pending sync: a letter read here while its change is still to be sent (its change bit set
 * in the base) reaches the server when the program asks for its offline sync: the system runs the
 * offline authority's sync adapter, which hands the sync to OfflineSyncWorker, whose sync sends the
 * letters' changes.
 */
@RunWith(RobolectricTestRunner::class)
class OfflineSyncTest {

    @Test
    fun aLettersOfflineChangeReachesTheServerThroughTheOfflineSync() {
        val app = RuntimeEnvironment.getApplication()
        val server = MailStubHost.start(app)
        MailStubHost.signIn(app, LOGIN, "Sunny-Lake-51")
        MailContentProvider.getMailsDao(app).create(MailMessage().apply {
            accountName = LOGIN
            id = "1001"
            folderId = 0
            isUnread = false
            localChangesBitmask = 1
        })

        (CommonDataManager.from(app) as DefaultDataManagerImpl).requestSyncOfflineData(LOGIN, Bundle())
        assertNotNull(SystemSync.runRequested(app, Account(LOGIN, "com.my.mail"), "com.my.mailbox.offline"))
        val work = SystemJobs.runUntilFinished(app, OfflineSyncWorker::class.java)

        assertEquals(listOf(true), work.map { it.state.isFinished })
        val client = MailStubHost.signedClient(server, LOGIN, "Sunny-Lake-51")
        val letters = MailStubHost.get(server, client, "api/v1/messages?folder=0").getJSONObject("body").getJSONArray("messages")
        val letter = (0 until letters.length()).map { letters.getJSONObject(it) }.single { it.getString("id") == "1001" }
        assertFalse(letter.getBoolean("unread"))
        server.stop()
    }

    private companion object {
        const val LOGIN = "alice@pelraro.ru"
    }
}
