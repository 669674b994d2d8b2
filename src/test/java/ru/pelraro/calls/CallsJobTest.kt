package ru.pelraro.calls

import android.content.Intent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.pelraro.calls.ui.CallsActivity
import ru.pelraro.host.SignedInJobTest
import ru.pelraro.host.waitFor
import ru.pelraro.stub.server.MailStubHost
import ru.pelraro.ui.addressbook.ContactActivity
import ru.pelraro.ui.addressbook.model.ContactInfo

/**
 * A call to a person: the contact card's call action (the server's configuration lets the card
 * call addresses of the account's domain) creates a room on the calls server, invites the contact
 * and opens the room's page on the calls screen.
 */
@RunWith(RobolectricTestRunner::class)
class CallsJobTest : SignedInJobTest(LOGIN, PASSWORD, { it.callsConfig.callableDomains.isNotEmpty() }) {

    @Test
    fun aContactsCallCreatesARoomWithTheContactAndOpensIt() {
        val card = Intent(app, ContactActivity::class.java)
            .putExtra("contactInfo", ContactInfo("Bob", CALLEE))
            .putExtra("from", "AddressBook")
        val contact = Robolectric.buildActivity(ContactActivity::class.java, card).setup().get()
        assertTrue(waitFor { contact.window.decorView.findViewWithTag<View>("contact_card_action_call") != null })
        contact.window.decorView.findViewWithTag<View>("contact_card_action_call")!!.performClick()

        var calls: Intent? = null
        assertTrue(waitFor { calls = shadowOf(contact).nextStartedActivity; calls != null })
        assertEquals(CallsActivity::class.java.name, calls!!.component!!.className)
        val roomUrl = calls!!.getStringExtra("extra_url")!!
        val room = MailStubHost.get(server, MailStubHost.signedClient(server, LOGIN, PASSWORD),
            "api/v1/room/" + roomUrl.substringAfterLast('/'))
        val members = room.getJSONArray("members")
        assertEquals(listOf(LOGIN, CALLEE), (0 until members.length()).map { members.getJSONObject(it).getString("user_id") })

        val screen = Robolectric.buildActivity(CallsActivity::class.java, calls).setup().get()
        assertTrue(waitFor { shadowOf(screen.webView).lastLoadedUrl?.substringBefore('?') == roomUrl })
    }

    private companion object {
        const val LOGIN = "alice@pelraro.ru"
        const val PASSWORD = "Sunny-Lake-51"
        const val CALLEE = "bob@pelraro.ru"
    }
}
