package ru.pelraro.ui.readmail

import android.app.Activity
import android.os.Looper
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import okhttp3.FormBody
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import ru.pelraro.host.SignedInJobTest
import ru.pelraro.host.find
import ru.pelraro.host.listTexts
import ru.pelraro.host.texts
import ru.pelraro.host.waitFor
import ru.pelraro.stub.server.MailStubHost
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.fragments.mailbox.MailsFragment
import ru.pelraro.ui.fragments.mailbox.ReplyMenuFragment
import ru.pelraro.ui.fragments.mailbox.SearchMailsFragment
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter

/**
 * Reading a letter as the user does it: alice taps a letter in her inbox (SlideStackActivity, as
 * the manifest declares it), the read screen it opens shows the letter from the mail server
 * stand-in (subject, sender, the attachment, the body in its web view); its reply menu opens the
 * write screen for the answer, the answer to all and the forward. With threads on, a thread opens
 * on its letters; a search result opens its letter.
 */
@RunWith(RobolectricTestRunner::class)
class ReadMailTest : SignedInJobTest(LOGIN, PASSWORD) {

    @Test
    fun aLetterTappedInTheListShowsItsContent() {
        val read = open("Re: Trip to the lake")

        assertTrue(waitFor { texts(read.window.decorView).contains("route.txt") })
        val texts = texts(read.window.decorView)
        assertTrue(texts.toString(), texts.contains("Re: Trip to the lake"))
        assertTrue(texts.toString(), texts.contains("bob@pelraro.ru"))
        assertTrue(texts.toString(), texts.contains("route.txt"))
        // the letter's body (the stand-in's body_html) reaches the web view
        assertTrue(waitFor { bodies(read.window.decorView).any { it.contains("<b>tent</b>") } })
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

    @Test
    fun replyAllAndForwardOpenTheWriteScreen() {
        val form = FormBody.Builder().add("to", "alice@pelraro.ru, olga@work.example").add("subject", "Picnic")
            .add("body_text", "Who brings the ball?").build()
        MailStubHost.signedClient(server, "bob@pelraro.ru", "bob-pass-22")
            .newCall(Request.Builder().url("http://${server.host}/api/v1/messages/send").post(form).build()).execute().close()
        val read = open("Picnic")
        assertTrue(waitFor { bodies(read.window.decorView).any { it.contains("Who brings the ball?") } })
        val menu = (read as FragmentActivity).supportFragmentManager
            .findFragmentById(com.my.mail.R.id.floating_menu_fragment_container) as ReplyMenuFragment

        // the read screen turns the reply actions on once its letter is loaded
        assertTrue(waitFor { menu.mainActionButton!!.isEnabled })
        // a tap on the main button opens the menu; a tap on it then replies to all
        tap(menu.mainActionButton!!)
        assertTrue(menu.isMenuExpanded())
        menu.mainActionButton!!.performClick()
        var root = started(read).supportFragmentManager.findFragmentByTag("write_fragment")!!.requireView()
        assertEquals(listOf("bob@pelraro.ru"), addresses(root, com.my.mail.R.id.to))
        assertEquals(listOf("olga@work.example"), addresses(root, com.my.mail.R.id.copy))
        assertEquals("Re: Picnic", root.findViewById<TextView>(com.my.mail.R.id.subject)!!.text.toString())

        menu.forwardActionButton!!.performClick()
        root = started(read).supportFragmentManager.findFragmentByTag("write_fragment")!!.requireView()
        assertEquals(emptyList<String>(), addresses(root, com.my.mail.R.id.to))
        assertEquals("Fwd: Picnic", root.findViewById<TextView>(com.my.mail.R.id.subject)!!.text.toString())
    }

    @Test
    fun aThreadOpensOnItsLetters() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(ThreadPreferenceActivity.threadPrefKey(LOGIN), true).commit()
        val thread = open("Re: Trip to the lake")
        assertEquals(ReadThreadFirstMailActivity::class.java, thread.javaClass)
        assertTrue(waitFor { bodies(thread.window.decorView).any { it.contains("<b>tent</b>") } })
        assertEquals(2, (thread as ReadActivity).adapter.headersCount)
        assertTrue(texts(thread.window.decorView).toString(), texts(thread.window.decorView).contains("route.txt"))
    }

    @Test
    fun aSearchResultOpensItsLetter() {
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        assertTrue(waitFor { listTexts(mailbox).contains("Your water bill") })
        mailbox.supportFragmentManager.fragments.filterIsInstance<MailsFragment>().first()
            .onOptionsItemSelected(RoboMenuItem(com.my.mail.R.id.toolbar_action_search))
        val search = started(mailbox)
        val results = search.supportFragmentManager.fragments.filterIsInstance<SearchMailsFragment>().first()
        val field = all(search.window.decorView).filterIsInstance<AutoCompleteTextView>().first()
        field.setText("quarterly")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val list = results.requireView().findViewById<RecyclerView>(com.my.mail.R.id.recycler_view)!!
        assertTrue(waitFor { texts(list).contains("Quarterly report") })
        (list.findContainingViewHolder(find(list, "Quarterly report")!!) as QuickActionsAdapter.QaHolder).contentView.performClick()

        val read = started(search)
        assertEquals(ReadSearchActivity::class.java, read.javaClass)
        assertTrue(waitFor { bodies(read.window.decorView).any { it.contains("The draft is attached.") } })
    }

    /** A finger's tap on the view. */
    private fun tap(view: View) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
    }

    /** The addresses in a recipients field of the write screen. */
    private fun addresses(root: View, id: Int): List<String> =
        root.findViewById<CompoundLetterView>(id)!!.tokens.map { it.address }

    /** The pages loaded into the read screen's web views. */
    private fun bodies(view: View): List<String> =
        all(view).filterIsInstance<WebView>().mapNotNull { shadowOf(it).lastLoadDataWithBaseURL?.data }

    private fun all(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()

    /** Taps the letter in the inbox list and opens the screen that the tap starts. */
    private fun open(subject: String): Activity {
        val list = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        assertTrue(waitFor { texts(list.findViewById(com.my.mail.R.id.recycler_view)).contains(subject) })
        val recycler = list.findViewById<RecyclerView>(com.my.mail.R.id.recycler_view)!!
        (recycler.findContainingViewHolder(find(recycler, subject)!!) as QuickActionsAdapter.QaHolder).contentView.performClick()
        return started(list)
    }

    /** The activity the given one started, as the manifest resolves its intent. */
    private fun started(from: Activity): FragmentActivity = (ru.pelraro.host.started(from) as FragmentActivity).also {
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); Thread.sleep(100) }
    }

    private companion object {
        const val LOGIN = "alice@pelraro.ru"
        const val PASSWORD = "Sunny-Lake-51"
    }
}
