/*
 * Sends the same open-folder intent to RouterActivity twice and compares the class of the screen
 * it starts, once before and once after portal mode is switched on, so only the PortalManager
 * state differs between the two routes.
 */
package ru.pelraro.ui

import ru.pelraro.host.stopSignedIn
import android.content.Intent
import com.my.mail.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.portal.PortalManager
import ru.pelraro.stub.server.MailStubHost
import ru.pelraro.stub.server.MailStubServer
import ru.pelraro.ui.portal.MailPortalActivity
import ru.pelraro.utils.Locator

/**
 * A folder's or a push's letter opens through the router in the mail screen, or in the portal while
 * the portal mode is on.
 */
@RunWith(RobolectricTestRunner::class)
class RouterActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Started when the test instance is built, which JUnit does for each test, and stopped after
     * each test in stopServer.
     */
    private val server: MailStubServer = MailStubHost.start(app)

    @After
    fun stopServer() {
        stopSignedIn(app, server)
    }

    @Test
    fun aFolderOpensInThePortalWhileItIsOn() {
        MailStubHost.signIn(app, "alice@pelraro.ru", "Sunny-Lake-51")
        val portalManager = Locator.from(app).locate(PortalManager::class.java)

        assertEquals(SlideStackActivity::class.java.name, route())
        portalManager.activatePortalMode()
        assertEquals(MailPortalActivity::class.java.name, route())
    }

    /**
     * Creates RouterActivity without resuming it and returns the class name of the first activity
     * it started; the !! fails the test if the started intent names no component.
     */
    private fun route(): String {
        val intent = Intent(app.getString(R.string.action_open_messages_folder)).putExtra("extra_folder_id", 0L)
        val router = Robolectric.buildActivity(RouterActivity::class.java, intent).create().get()
        return shadowOf(router).nextStartedActivity.component!!.className
    }
}
