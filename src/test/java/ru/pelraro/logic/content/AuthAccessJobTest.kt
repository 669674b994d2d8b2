package ru.pelraro.logic.content

import android.content.Intent
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.host.stopSignedIn
import ru.pelraro.host.waitFor
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.stub.server.MailStubHost
import ru.pelraro.ui.ClearTaskActivity
import ru.pelraro.ui.SlideStackActivity

/**
 * The access chain with no account signed in: the splash's access check for a login (the sending
 * snackbar's check_access) is refused, the main screen is not opened and, no account being left,
 * the task is cleared.
 */
@RunWith(RobolectricTestRunner::class)
class AuthAccessJobTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = MailStubHost.start(app)

    @After
    fun stopServer() = stopSignedIn(app, server)

    @Test
    fun anAccessCheckWithNoAccountSignedInIsRefused() {
        val intent = SplashScreenActivity.createIntent(app).setAction("check_access")
            .putExtra("account_login", "alice@pelraro.ru")
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, intent).setup().get()

        val started = mutableListOf<String?>()
        assertTrue(waitFor {
            generateSequence { shadowOf(splash).nextStartedActivity }.forEach { started += it.component?.className }
            ClearTaskActivity::class.java.name in started
        })
        assertFalse(SlideStackActivity::class.java.name in started)
    }
}
