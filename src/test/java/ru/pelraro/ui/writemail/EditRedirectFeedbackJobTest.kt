/*
 * Runs four send paths of the app for alice against the mail server stub: a draft, a re-edited
 * letter, a redirect and a feedback letter. Each test drives an activity to its write fragment and
 * presses the send action, then starts the queued send service by hand with runStartedSendService.
 * It then reads the outcome back from the server as alice or bob. started returns the activity a
 * screen launched and idles so that it can load. tap, folder and newest read the mailbox list and
 * the server's folders. Sending takes a queued service intent off Robolectric's queue, so each
 * send expects its own intent.
 */
package ru.pelraro.ui.writemail

import android.app.Activity
import android.content.Intent
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import ru.pelraro.data.entities.SendMessagePersistParamsImpl
import ru.pelraro.host.SignedInJobTest
import ru.pelraro.host.find
import ru.pelraro.host.idle
import ru.pelraro.host.listTexts
import ru.pelraro.host.waitFor
import ru.pelraro.logic.sendmessage.SendMailService
import ru.pelraro.stub.server.MailStubHost
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.fragments.mailbox.AccountsDrawer
import ru.pelraro.ui.fragments.mailbox.MailViewFragment
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter

/**
 * Letters written again or on: alice's draft tapped in her Drafts opens on the draft editor
 * (DraftActivity), is changed and sent; a letter handed to the send service is edited again on
 * EditNewMailActivity (opened from its manifest entry, as the sending's notification would) and
 * sent; a letter of her inbox redirected from the read screen's menu (RedirectActivity); the
 * accounts drawer's feedback row opens FeedbackActivity, whose letter goes to the feedback address
 * with the app's details. The send service hands each to the mail server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class EditRedirectFeedbackJobTest : SignedInJobTest(LOGIN, PASSWORD) {

    @Test
    fun aDraftTappedInDraftsIsChangedAndSent() {
        // The draft is created on the server directly, so the app has to load it from there before
        // Drafts shows it.
        val draftId = post(alice(), "api/v1/messages/draft", "to" to "bob@pelraro.ru", "subject" to "Plan for May", "body_text" to "First ideas")
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        // Waiting for this letter makes sure the mailbox list has loaded before the folder is
        // switched.
        assertTrue(waitFor { listTexts(mailbox).contains("Your water bill") })
        mailbox.onFolderSelected(DRAFTS)
        assertTrue(waitFor { listTexts(mailbox).contains("Plan for May") })
        tap(mailbox, "Plan for May")

        // The tap on a draft must open DraftActivity, as the next assert checks.
        val editor = started(mailbox)
        assertEquals(DraftActivity::class.java, editor.javaClass)
        val fragment = editor.supportFragmentManager.findFragmentByTag("write_fragment")!!
        val root = fragment.requireView()
        val to = root.findViewById<CompoundLetterView>(com.my.mail.R.id.to)!!
        // The recipients appear as tokens some time after the screen opens, so the test waits
        // until they hold bob alone.
        assertTrue(waitFor { to.tokens.map { it.address } == listOf("bob@pelraro.ru") })
        val subject = root.findViewById<TextView>(com.my.mail.R.id.subject)!!
        assertEquals("Plan for May", subject.text.toString())
        subject.text = "Plan for June"
        fragment.onOptionsItemSelected(RoboMenuItem(com.my.mail.R.id.toolbar_action_send))
        idle(2000)
        runStartedSendService()

        // After sending, the draft's id is gone from Drafts, the changed subject is in Sent, and
        // bob receives it.
        assertFalse(folder(alice(), DRAFTS).containsKey(draftId))
        assertTrue(folder(alice(), SENT).values.any { it.getString("subject") == "Plan for June" })
        assertEquals("Plan for June", newest(bob()).getString("subject"))
    }

    @Test
    fun aLetterHandedToTheSendServiceIsEditedAgainAndSent() {
        val writer = Robolectric.buildActivity(WriteActivity::class.java, Intent(app, WriteActivity::class.java)).setup().get() as FragmentActivity
        idle(3000)
        // The first version is written in a plain write screen and sent once.
        val first = writer.supportFragmentManager.findFragmentByTag("write_fragment")!!
        first.requireView().findViewById<CompoundLetterView>(com.my.mail.R.id.to)!!.autoCompleteView.setText("bob@pelraro.ru")
        first.requireView().findViewById<TextView>(com.my.mail.R.id.subject)!!.text = "Tickets"
        first.onOptionsItemSelected(RoboMenuItem(com.my.mail.R.id.toolbar_action_send))
        idle(2000)
        // This reads the queued send intent without running the service. The letter's params id is
        // what the edit screen is opened with.
        val kept = sendServiceParams()

        // The intent carries the account and the id of the kept params, as extras.
        val intent = Intent(app, EditNewMailActivity::class.java).putExtra("account", LOGIN).putExtra("send_mail_persist_params_id", kept.id)
        val editor = Robolectric.buildActivity(EditNewMailActivity::class.java, intent).setup().get() as FragmentActivity
        val fragment = editor.supportFragmentManager.findFragmentByTag("write_fragment")!!
        val subject = fragment.requireView().findViewById<TextView>(com.my.mail.R.id.subject)!!
        // The subject is filled in from the kept params after the screen opens, so the test waits
        // for it.
        assertTrue(waitFor { subject.text.toString() == "Tickets" })
        subject.text = "Tickets for two"
        fragment.onOptionsItemSelected(RoboMenuItem(com.my.mail.R.id.toolbar_action_send))
        idle(2000)
        // sendServiceParams already took the first send intent off the queue, so this runs the
        // edited letter's send.
        runStartedSendService()

        assertEquals("Tickets for two", newest(bob()).getString("subject"))
        // The first version is never sent: Sent holds no letter with the old subject.
        assertFalse(folder(alice(), SENT).values.any { it.getString("subject") == "Tickets" })
    }

    @Test
    fun aLetterRedirectedFromTheReadScreenReachesTheRecipientAsItIs() {
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        assertTrue(waitFor { listTexts(mailbox).contains("Re: Trip to the lake") })
        tap(mailbox, "Re: Trip to the lake")
        val read = started(mailbox)
        // The letter's fragment is the one whose view shows its attachment, route.txt. A lambda,
        // so each call checks the fragments present at that moment.
        val letter = { read.supportFragmentManager.fragments.filterIsInstance<MailViewFragment>().firstOrNull { find(it.view, "route.txt") != null } }
        assertTrue(waitFor { letter() != null })
        // The redirect menu action must open RedirectActivity.
        letter()!!.onOptionsItemSelected(RoboMenuItem(com.my.mail.R.id.toolbar_mailview_action_redirect))

        val redirect = started(read)
        assertEquals(RedirectActivity::class.java, redirect.javaClass)
        val fragment = redirect.supportFragmentManager.findFragmentByTag("write_fragment")!!
        // Only the recipient is typed. The subject and the attachment come from the letter being
        // redirected.
        fragment.requireView().findViewById<CompoundLetterView>(com.my.mail.R.id.to)!!.autoCompleteView.setText("bob@pelraro.ru")
        fragment.onOptionsItemSelected(RoboMenuItem(com.my.mail.R.id.toolbar_action_send))
        idle(2000)
        runStartedSendService()

        val got = newest(bob())
        assertEquals("Re: Trip to the lake", got.getString("subject"))
        // The from field of the letter bob receives must contain bob's address.
        assertTrue(got.getString("from").contains("bob@pelraro.ru"))
        val content = MailStubHost.get(server, bob(), "api/v1/messages/message?id=" + got.getString("id")).getJSONObject("body")
        // The attachment travels with the redirected letter.
        assertEquals("route.txt", content.getJSONArray("attaches").getJSONObject(0).getString("name"))
    }

    @Test
    fun theDrawersFeedbackRowSendsTheFeedbackLetter() {
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        assertTrue(waitFor { listTexts(mailbox).contains("Your water bill") })
        // The idle lets the drawer fragment be added before it is looked up by tag.
        mailbox.showAccountsDrawer()
        idle(200)
        val drawer = mailbox.supportFragmentManager.findFragmentByTag("account_drawer") as AccountsDrawer
        val list = drawer.requireView().findViewById<ListView>(com.my.mail.R.id.account_settings_list)!!
        val label = app.getString(com.my.mail.R.string.action_feedback)
        var row = -1
        // The assignment inside waitFor keeps the row found on the last try. It stays -1 until the
        // adapter holds the feedback label.
        assertTrue(waitFor { row = (0 until list.adapter.count).firstOrNull { list.adapter.getItem(it)?.toString() == label } ?: -1; row >= 0 })
        list.performItemClick(list.adapter.getView(row, null, list), row, 0)

        val feedback = started(mailbox)
        assertEquals(FeedbackActivity::class.java, feedback.javaClass)
        val fragment = feedback.supportFragmentManager.findFragmentByTag("write_fragment")!!
        val body = fragment.requireView().findViewById<TextView>(com.my.mail.R.id.mailbox_create_new_body)!!
        // The body is prefilled, and the test waits for its ===== marker. The user's text is then
        // put in front of the prefilled part.
        assertTrue(waitFor { body.text.contains("=====") })
        body.text = "The list scrolls slowly." + body.text
        fragment.onOptionsItemSelected(RoboMenuItem(com.my.mail.R.id.toolbar_action_send))
        idle(2000)
        runStartedSendService()

        // Picks the newest sent letter by date, with the id breaking ties. For example, date 10
        // and id 7 give 1000007, which beats date 10 and id 3 at 1000003. This order holds only
        // while ids stay below 100000.
        val sent = folder(alice(), SENT).values.maxByOrNull { it.getLong("date") * 100000 + it.getString("id").toLong() }!!
        // The feedback letter goes to the address in the app's feedback_email string.
        assertEquals(app.getString(com.my.mail.R.string.feedback_email), sent.getString("to"))
        // The subject is passed as the assert's message, so a failure shows it.
        assertTrue(sent.getString("subject"), sent.getString("subject").startsWith("App|Android "))
        val text = MailStubHost.get(server, alice(), "api/v1/messages/message?id=" + sent.getString("id")).getJSONObject("body").getString("body_text")
        assertTrue(text, text.startsWith("The list scrolls slowly."))
        // The prefilled details include alice's login.
        assertTrue(text, text.contains(LOGIN))
    }

    /**
     * Each call makes a new signed client for alice, used to read her folders and letters.
     */
    private fun alice(): OkHttpClient = MailStubHost.signedClient(server, LOGIN, PASSWORD)

    private fun bob(): OkHttpClient = MailStubHost.signedClient(server, "bob@pelraro.ru", "bob-pass-22")

    /** Posts the form to the stand-in as the client's account; answers the body's id. */
    private fun post(client: OkHttpClient, path: String, vararg fields: Pair<String, String>): String {
        // Each pair becomes one form field, in the order given.
        val form = FormBody.Builder().apply { fields.forEach { add(it.first, it.second) } }.build()
        // The use block closes the response even though the return inside it leaves the block.
        client.newCall(Request.Builder().url("http://${server.host}/$path").post(form).build()).execute().use {
            return JSONObject(it.body()!!.string()).getJSONObject("body").getString("id")
        }
    }

    private fun folder(client: OkHttpClient, folder: Long): Map<String, JSONObject> {
        // Letters are keyed by id, so a later entry with the same id replaces an earlier one.
        val messages = MailStubHost.get(server, client, "api/v1/messages?folder=$folder").getJSONObject("body").getJSONArray("messages")
        return (0 until messages.length()).map { messages.getJSONObject(it) }.associateBy { it.getString("id") }
    }

    /** The newest letter of the account's inbox on the stand-in. */
    private fun newest(client: OkHttpClient) = MailStubHost.get(server, client, "api/v1/messages?folder=0&limit=1")
        .getJSONObject("body").getJSONArray("messages").getJSONObject(0)

    /** Taps the letter in the mailbox list. */
    private fun tap(mailbox: Activity, subject: String) {
        // find locates the view that shows the subject. The click goes to its holder's content
        // view, as a tap on the row would.
        val recycler = mailbox.findViewById<RecyclerView>(com.my.mail.R.id.recycler_view)!!
        (recycler.findContainingViewHolder(find(recycler, subject)!!) as QuickActionsAdapter.QaHolder).contentView.performClick()
    }

    /** The activity the given one started, as the manifest resolves its intent. */
    private fun started(from: Activity): FragmentActivity = (ru.pelraro.host.started(from) as FragmentActivity).also { idle(2000) }

    /** The letter the program handed to the send service, which the system has not started yet. */
    private fun sendServiceParams(): SendMessagePersistParamsImpl {
        // nextStartedService removes each intent it returns, so the send intent read here is no
        // longer queued for runStartedSendService.
        val service = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == SendMailService::class.java.name }
        return service.getSerializableExtra("extra_send_message_params") as SendMessagePersistParamsImpl
    }

    /** Starts the send service the program asked for, as the system would, and waits for its work. */
    private fun runStartedSendService() {
        // Takes the first send intent still queued. It throws if the program has queued none.
        val service = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == SendMailService::class.java.name }
        // The service runs with no flags and start id 1, and the test waits until the service
        // stops itself.
        val sending = Robolectric.buildService(SendMailService::class.java, service).create().startCommand(0, 1)
        assertTrue(waitFor { shadowOf(sending.get()).isStoppedBySelf })
    }

    private companion object {
        const val LOGIN = "alice@pelraro.ru"
        const val PASSWORD = "Sunny-Lake-51"
        /**
         * The folder ids of alice's Sent and Drafts. They are passed to onFolderSelected and used
         * in the folder queries on the server.
         */
        const val SENT = 500000L
        const val DRAFTS = 500001L
    }
}
