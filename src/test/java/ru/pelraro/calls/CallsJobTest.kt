/*
 * Runs call flows end to end in a signed-in session against the mail test server. The
 * SignedInJobTest base receives a condition that the loaded configuration has callable domains.
 * Each test either drives the UI (the contact card, the accounts drawer or the new letter popup)
 * or calls the calls repository directly. It waits with waitFor for asynchronous results, then
 * checks the started CallsActivity intent and the URL its web view loads, or reads room state back
 * from the server through a separately signed client. readActions, drawerList and drawerRow are
 * helpers for these tests.
 */
package ru.pelraro.calls

import android.content.Intent
import android.view.View
import android.widget.ListView
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONObject
import ru.pelraro.auth.Authenticator
import ru.pelraro.calls.setup.CallsComponent
import ru.pelraro.calls.ui.CallsActivity
import ru.pelraro.data.cmd.server.calls.CallsAuthProviderImpl
import ru.pelraro.data.cmd.server.calls.CallsResponseNoRoomAccessProcessor
import ru.pelraro.data.cmd.server.calls.CallsRoomActionsRequest
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.march.pechkin.injectApp
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.util.LoggerImpl
import ru.pelraro.util.log.Log
import ru.pelraro.host.SignedInJobTest
import ru.pelraro.host.idle
import ru.pelraro.host.loadServerConfiguration
import ru.pelraro.host.waitFor
import ru.pelraro.stub.server.MailStubHost
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.addressbook.ContactActivity
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.fragments.mailbox.AccountsDrawer

/**
 * A call to a person: the contact card's call action (the server's configuration lets the card
 * call addresses of the account's domain) creates a room on the calls server, invites the contact
 * and opens the room's page on the calls screen.
 */
@RunWith(RobolectricTestRunner::class)
class CallsJobTest : SignedInJobTest(LOGIN, PASSWORD, { it.callsConfig.callableDomains.isNotEmpty() }) {

    @Test
    fun aContactsCallCreatesARoomWithTheContactAndOpensIt() {
        // ContactInfo carries the callee's address, whose domain is the account's, so the card
        // offers the call action.
        val card = Intent(app, ContactActivity::class.java)
            .putExtra("contactInfo", ContactInfo("Bob", CALLEE))
            .putExtra("from", "AddressBook")
        val contact = Robolectric.buildActivity(ContactActivity::class.java, card).setup().get()
        // The action view appears asynchronously, so the test waits for its tag before looking it
        // up again to click it.
        assertTrue(waitFor { contact.window.decorView.findViewWithTag<View>("contact_card_action_call") != null })
        contact.window.decorView.findViewWithTag<View>("contact_card_action_call")!!.performClick()

        var calls: Intent? = null
        // The room is created and the invite sent before the screen opens, so the next started
        // activity is polled until it appears.
        assertTrue(waitFor { calls = shadowOf(contact).nextStartedActivity; calls != null })
        assertEquals(CallsActivity::class.java.name, calls!!.component!!.className)
        // The room id is the last path segment of extra_url. The room endpoint is queried with
        // that id through a client signed in as the caller.
        val roomUrl = calls!!.getStringExtra("extra_url")!!
        val room = MailStubHost.get(server, MailStubHost.signedClient(server, LOGIN, PASSWORD),
            "api/v1/room/" + roomUrl.substringAfterLast('/'))
        val members = room.getJSONArray("members")
        // The caller, as the room's creator, comes first and the invited callee second.
        assertEquals(listOf(LOGIN, CALLEE), (0 until members.length()).map { members.getJSONObject(it).getString("user_id") })

        val screen = Robolectric.buildActivity(CallsActivity::class.java, calls).setup().get()
        // Query parameters are ignored in the comparison; the path the web view loads must equal
        // extra_url.
        assertTrue(waitFor { shadowOf(screen.webView).lastLoadedUrl?.substringBefore('?') == roomUrl })
    }

    /**
     * A room's actions: bob joins alice's room he is invited to, and alice's program reads the
     * room's actions (CallsRoomActionsRequest): bob answered; a room she is not in refuses her.
     */
    @Test
    fun aRoomsActionsTellThatTheInviteeAnswered() {
        // injectApp takes the repository from the app's CallsComponent, so the test runs through
        // the app's own wiring.
        val repository = injectApp(app, CallsComponent::class, CallsComponent::repository)
        var roomId: String? = null
        // roomId is set only once creation has yielded a room and the invite call has called back.
        // A creation without a value leaves roomId null, and the waitFor below then fails.
        repository.createRoom { created ->
            created.getValueOrNull()?.let { room -> repository.inviteMember(room.id, CALLEE) { roomId = room.id } }
        }
        assertTrue(waitFor { roomId != null })
        val bob = MailStubHost.signedClient(server, CALLEE, "bob-pass-22")
        // The callee joins through the server's member endpoint with a nickname. Only the join
        // matters, so the response is closed at once.
        bob.newCall(Request.Builder().url("http://${server.host}/api/v1/room/$roomId/member")
            .post(FormBody.Builder().add("nickname", "Bob").build()).build()).execute().close()

        val answered = readActions(roomId!!)
        assertTrue(answered.toString(), answered is CommandStatus.OK<*>)
        // The expected Answer holds the callee's address in its first and last fields, the room
        // id, and the room id prefixed with c.
        assertEquals(CallsRepository.Action.Answer(CALLEE, roomId!!, "c$roomId", CALLEE), answered.data)

        // The callee creates a room of their own, which the caller never joined.
        val bobsRoom = bob.newCall(Request.Builder().url("http://${server.host}/api/v1/room")
            .post(FormBody.Builder().build()).build()).execute().use { JSONObject(it.body()!!.string()).getString("id") }
        // Reading actions for a room the caller is not in yields the NO_ACCESS_TO_ROOM status
        // rather than an OK.
        assertTrue(readActions(bobsRoom) is CallsResponseNoRoomAccessProcessor.NO_ACCESS_TO_ROOM)
    }

    // Builds a CallsRoomActionsRequest for the caller's login, wraps it in AuthorizedCommandImpl,
    // and runs it through MailStubHost.run, returning the resulting CommandStatus.
    private fun readActions(roomId: String): CommandStatus<*> {
        val auth = CallsAuthProviderImpl(Authenticator.getAccountManagerWrapper(app), CommonDataManager.from(app),
            LoggerImpl("Calls", Log.getLog(CallsJobTest::class.java)))
        val request = CallsRoomActionsRequest(app, CallsRoomActionsRequest.Params(LOGIN, null, roomId), auth)
        return MailStubHost.run(AuthorizedCommandImpl(app, request, LOGIN, null))
    }

    /** With OAuth on in the configuration, the accounts drawer's calls row opens the calls screen. */
    @Test
    fun theDrawersCallsRowOpensTheCallsScreen() {
        // The auth_flow section of the server configuration is changed first.
        // loadServerConfiguration then waits until the app's configuration shows OAuth on, so the
        // mailbox built next sees the changed values.
        MailStubHost.configure(server, "10457", "auth_flow", mapOf("oauth_enabled" to true))
        assertTrue(loadServerConfiguration(app) { it.isOAuthEnabled })
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        mailbox.showAccountsDrawer()
        // Lets the drawer's fragment and list settle before the rows are searched.
        idle(200)
        val label = app.getString(R.string.option_video_calls)
        var row = -1
        // The row index is found by its label and polled until the adapter holds it; drawerRow
        // returns -1 until then.
        assertTrue(waitFor { row = drawerRow(mailbox, label); row >= 0 })
        val list = drawerList(mailbox)!!
        // performItemClick needs the row's view, so one is built from the adapter for that
        // position.
        list.performItemClick(list.adapter.getView(row, null, list), row, 0)

        var calls: Intent? = null
        // Here the started intent is looked up on the application's shadow, whereas the card and
        // popup tests look it up on their activity.
        assertTrue(waitFor { calls = shadowOf(app).nextStartedActivity; calls != null })
        assertEquals(CallsActivity::class.java.name, calls!!.component!!.className)
        val screen = Robolectric.buildActivity(CallsActivity::class.java, calls).setup().get()
        assertTrue(waitFor { shadowOf(screen.webView).lastLoadedUrl?.substringBefore('?') == calls!!.getStringExtra("extra_url") })
    }

    /**
     * With the new letter popup and OAuth on in the configuration, the bottom bar's new letter
     * button opens the popup, whose create-call entry (the configuration's calls popup switch) opens
     * the calls screen on the calls service's page.
     */
    @Test
    fun theNewLetterPopupsCallEntryOpensTheCallsScreen() {
        MailStubHost.configure(server, "10457", "auth_flow", mapOf("oauth_enabled" to true))
        MailStubHost.configure(server, "10457", "new_email_popup", mapOf("enabled" to true))
        // Both configuration changes must be visible in the loaded configuration before the
        // mailbox is built.
        assertTrue(loadServerConfiguration(app) { it.isOAuthEnabled && it.newEmailPopupConfig.isEnabled })
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        assertTrue(waitFor { mailbox.findViewById<View>(R.id.bottom_bar_middle) != null })
        mailbox.findViewById<View>(R.id.bottom_bar_middle)!!.performClick()
        // A lambda, so that each poll reads the latest popup window anew. It returns null until
        // the popup is shown and holds the button.
        val callEntry = { shadowOf(app).latestPopupWindow?.contentView?.findViewById<View>(R.id.new_email_popup_create_call_button) }
        assertTrue(waitFor { callEntry() != null })
        callEntry()!!.performClick()

        var calls: Intent? = null
        assertTrue(waitFor { calls = shadowOf(mailbox).nextStartedActivity; calls != null })
        assertEquals(CallsActivity::class.java.name, calls!!.component!!.className)
        val screen = Robolectric.buildActivity(CallsActivity::class.java, calls).setup().get()
        assertTrue(waitFor { shadowOf(screen.webView).lastLoadedUrl?.substringBefore('?') == calls!!.getStringExtra("extra_url") })
    }

    // Returns null while the drawer fragment is not added or has no view yet, which lets drawerRow
    // report -1 during polling.
    private fun drawerList(mailbox: SlideStackActivity): ListView? =
        (mailbox.supportFragmentManager.findFragmentByTag("account_drawer") as AccountsDrawer?)
            ?.view?.findViewById(R.id.account_settings_list)

    private fun drawerRow(mailbox: SlideStackActivity, label: String): Int {
        val adapter = drawerList(mailbox)?.adapter ?: return -1
        // Rows are matched on their item's toString. The result is -1 when no row has the label or
        // the list is missing.
        return (0 until adapter.count).firstOrNull { adapter.getItem(it)?.toString() == label } ?: -1
    }

    private companion object {
        const val LOGIN = "alice@pelraro.ru"
        const val PASSWORD = "Sunny-Lake-51"
        const val CALLEE = "bob@pelraro.ru"
    }
}
