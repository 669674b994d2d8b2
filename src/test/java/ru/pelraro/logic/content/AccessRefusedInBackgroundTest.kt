package ru.pelraro.logic.content

import android.content.Intent
import android.view.View
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.pelraro.host.SignedInJobTest
import ru.pelraro.host.idle
import ru.pelraro.host.waitFor
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.ui.SlideStackActivity

/**
 * A refusal that its screen can't show yet: the splash's access check for a login with no account
 * on the device (check_access), refused while the splash is created but not yet started (the app in
 * the background), waits for the splash's resume instead of running again at once, refused over and
 * over; resumed, the splash resolves it: alice's account being left, the app starts again and the
 * main screen is not opened.
 */
@RunWith(RobolectricTestRunner::class)
class AccessRefusedInBackgroundTest : SignedInJobTest("alice@pelraro.ru", "Sunny-Lake-51") {

    @Test
    fun anAuthRefusalInTheBackgroundWaitsForTheResume() {
        val intent = SplashScreenActivity.createIntent(app).setAction("check_access")
            .putExtra("account_login", "bob@pelraro.ru")
        val controller = Robolectric.buildActivity(SplashScreenActivity::class.java, intent).create()
        val splash = controller.get()
        assertTrue(waitFor { splash.findViewById<View>(com.my.mail.R.id.progress_bar)?.visibility == View.GONE })
        idle(1000)
        assertNull(shadowOf(splash).nextStartedActivity)

        controller.start().resume()
        val started = mutableListOf<Intent>()
        assertTrue(waitFor {
            generateSequence { shadowOf(splash).nextStartedActivity }.forEach { started += it }
            started.any { it.component?.className == SplashScreenActivity::class.java.name && (it.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 }
        })
        assertTrue(splash.isFinishing)
        assertFalse(started.any { it.component?.className == SlideStackActivity::class.java.name })
    }
}
