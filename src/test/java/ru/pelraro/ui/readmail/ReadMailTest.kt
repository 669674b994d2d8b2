package ru.pelraro.ui.readmail

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.facebook.internal.FacebookInitProvider
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.host.find
import ru.pelraro.host.startSignedIn
import ru.pelraro.host.texts
import ru.pelraro.stub.server.MailStubServer
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.fragments.mailbox.ReplyMenuFragment
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter
import java.time.Duration
import ru.pelraro.host.waitFor

/**
 * Reading a letter as the user does it: alice taps a letter in her inbox (SlideStackActivity, as
 * the manifest declares it), the read screen it opens shows the letter from the mail server
 * stand-in (subject, sender, the attachment); its reply menu opens the write screen for the answer.
 */
@RunWith(RobolectricTestRunner::class)
class ReadMailTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: MailStubServer

    @Before
    fun signIn() {
        // A device creates the manifest's providers as the process starts; Robolectric only on demand.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.my.mail.FacebookInitProvider")
        server = startSignedIn(app, LOGIN, PASSWORD)
    }

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun aLetterTappedInTheListShowsItsContent() {
        val read = open("Re: Trip to the lake")

        assertTrue(waitFor { texts(read.window.decorView).contains("route.txt") })
        val texts = texts(read.window.decorView)
        assertTrue(texts.toString(), texts.contains("Re: Trip to the lake"))
        assertTrue(texts.toString(), texts.contains("bob@pelraro.ru"))
        assertTrue(texts.toString(), texts.contains("route.txt"))
    }

    @Test
    fun replyOpensTheWriteScreenToTheSender() {
        val read = open("Re: Trip to the lake")
        assertTrue(waitFor { texts(read.window.decorView).contains("route.txt") })

        val menu = (read as FragmentActivity).supportFragmentManager
            .findFragmentById(com.my.mail.R.id.floating_menu_fragment_container) as ReplyMenuFragment
        menu.replyActionButton!!.performClick()
        val editor = started(read)
        val root = editor.supportFragmentManager.findFragmentByTag("write_fragment")!!.requireView()
        val to = root.findViewById<CompoundLetterView>(com.my.mail.R.id.to)!!
        assertTrue(texts(to).toString(), texts(to).contains("bob@pelraro.ru"))
        assertTrue(root.findViewById<TextView>(com.my.mail.R.id.subject)!!.text.toString().startsWith("Re:"))
    }

    /** Taps the letter in the inbox list and opens the screen that the tap starts. */
    private fun open(subject: String): Activity {
        val list = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        assertTrue(waitFor { texts(list.findViewById(com.my.mail.R.id.recycler_view)).contains(subject) })
        val recycler = list.findViewById<RecyclerView>(com.my.mail.R.id.recycler_view)!!
        (recycler.findContainingViewHolder(find(recycler, subject)!!) as QuickActionsAdapter.QaHolder).contentView.performClick()
        return started(list)
    }

    /** The activity the given one started, as the manifest resolves its intent. */
    private fun started(from: Activity): FragmentActivity {
        assertTrue(waitFor { shadowOf(from).peekNextStartedActivity() != null })
        val intent: Intent = shadowOf(from).nextStartedActivity
        val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(name) as Class<FragmentActivity>, intent).setup().get()
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); Thread.sleep(100) }
        return activity
    }


    private companion object {
        const val LOGIN = "alice@pelraro.ru"
        const val PASSWORD = "Sunny-Lake-51"
    }
}
