package ru.pelraro

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ru.pelraro.host.ShadowAccountAuthenticatorHost
import ru.pelraro.host.texts
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.stub.server.MailStubHost
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.auth.MailRuLoginActivity
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import ru.pelraro.host.waitFor

/**
 * The start, as the host runs the program: Robolectric creates MailApplication (its onCreate runs
 * every SetUp and checks that every scope is filled), then the launcher activity opens and hands on
 * to the screens it starts. Prints the visible texts of each screen reached and saves the last one
 * as target/start.png (the README's start command runs this test). With no account, the splash asks
 * the account manager to add one: the host runs the manifest's authenticator for the request and
 * starts the screen it names (ShadowAccountAuthenticatorHost).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowAccountAuthenticatorHost::class])
class StartProgramTest {

    @Test
    fun programStartsAndOpensTheLauncher() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(MailApplication::class.java, app.javaClass)
        MailStubHost.start(app)
        var activity: Activity = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        assertNotNull(activity.findViewById<View>(com.my.mail.R.id.progress_bar))
        var next = nextStarted(activity)
        // The splash's post-resume access event ran: it hid the progress before handing on.
        assertEquals(View.GONE, activity.findViewById<View>(com.my.mail.R.id.progress_bar)!!.visibility)
        report(activity)
        while (next != null && component(next) != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(component(next)!!) as Class<Activity>
            activity = Robolectric.buildActivity(type, next).setup().get()
            report(activity)
            next = nextStarted(activity)
        }
        // With no account on the device, the start ends on the sign-in screen.
        assertEquals(MailRuLoginActivity::class.java, activity.javaClass)
        screenshot(activity, File("target/start.png"))
    }

    /** With an account signed in, the start hands on to the mailbox, whose inbox shows the server's letters. */
    @Test
    fun signedInStartShowsInbox() {
        val app = RuntimeEnvironment.getApplication()
        val server = MailStubHost.start(app)
        MailStubHost.signIn(app, "alice@pelraro.ru", "Sunny-Lake-51")
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()

        val next = nextStarted(splash)
        assertEquals(SlideStackActivity::class.java.name, next?.component?.className)
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java, next).setup().get()
        assertTrue(waitFor { texts(mailbox).contains("Your water bill") })
        report(mailbox)
        server.stop()
    }

    /** The manifest's activity an intent opens, as the host resolves it (by action where it names no class). */
    private fun component(intent: Intent): String? = intent.component?.className
        ?: RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)?.activityInfo?.name

    /** The activity that [activity] starts, once its work on the main and background threads is done. */
    private fun nextStarted(activity: Activity): Intent? {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(100)
        }
        return null
    }


    private fun report(activity: Activity) {
        println("Screen " + activity.javaClass.name + ": " + texts(activity))
    }

    private fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + file.absolutePath)
    }
}
