package ru.pelraro.stub.server

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The sending routes of the mail server stand-in (api/v1/messages/send, /draft, /redirect), with the
 * form fields that TornadoSendCommand's SendRequestParams sends.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MailStubSendTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: MailStubServer
    private lateinit var alice: OkHttpClient
    private lateinit var bob: OkHttpClient

    @Before
    fun startServer() {
        server = MailStubHost.start(context)
        alice = MailStubHost.signedClient(server, "alice@pelraro.ru", "Sunny-Lake-51")
        bob = MailStubHost.signedClient(server, "bob@pelraro.ru", "bob-pass-22")
    }

    @After
    fun stopServer() {
        server.stop()
    }

    private fun post(client: OkHttpClient, action: String, vararg fields: Pair<String, String>): JSONObject {
        val form = FormBody.Builder().apply { fields.forEach { add(it.first, it.second) } }.build()
        val request = Request.Builder().url("http://${server.host}/api/v1/messages/$action").post(form).build()
        return client.newCall(request).execute().use { JSONObject(it.body()!!.string()) }
    }

    private fun messages(client: OkHttpClient, query: String): JSONArray {
        val request = Request.Builder().url("http://${server.host}/api/v1/messages?$query").build()
        return client.newCall(request).execute().use { JSONObject(it.body()!!.string()).getJSONObject("body").getJSONArray("messages") }
    }

    @Test
    fun aReplyGoesToSentInItsThreadAndReachesTheRecipient() {
        val sent = post(alice, "send", "to" to "Bob <bob@pelraro.ru>", "subject" to "Re: Trip", "body_text" to "Yes!", "reply_id" to "1002")
        assertEquals(200, sent.getInt("status"))
        val id = sent.getJSONObject("body").getString("id")

        val mine = messages(alice, "folder=500000&limit=1").getJSONObject(0)
        assertEquals(id, mine.getString("id"))
        assertEquals("1001", mine.getString("thread_id"))
        assertTrue(messages(alice, "thread=1001").let { list -> (0 until list.length()).any { list.getJSONObject(it).getBoolean("replied") } })
        val delivered = messages(bob, "folder=0&limit=1").getJSONObject(0)
        assertEquals("Re: Trip", delivered.getString("subject"))
        assertTrue(delivered.getBoolean("unread"))

        assertEquals(400, post(alice, "send", "subject" to "nobody").getInt("status"))
    }

    @Test
    fun aDraftIsKeptInDraftsAndSavedAgainInPlace() {
        val id = post(alice, "draft", "subject" to "Plan", "body_text" to "first").getJSONObject("body").getString("id")
        assertEquals(id, post(alice, "draft", "subject" to "Plan", "body_text" to "second", "draft_id" to id).getJSONObject("body").getString("id"))

        val drafts = messages(alice, "folder=500001")
        assertEquals(1, drafts.length())
        assertEquals("second", drafts.getJSONObject(0).getString("snippet"))
    }

    @Test
    fun aRedirectSendsTheLetterAsItIs() {
        assertEquals(200, post(alice, "redirect", "to" to "bob@pelraro.ru", "redirect_id" to "1004").getInt("status"))

        val delivered = messages(bob, "folder=0&limit=1").getJSONObject(0)
        assertEquals("Quarterly report", delivered.getString("subject"))
        assertEquals("Ivan Orlov <ivan@work.example>", delivered.getString("from"))
        assertEquals(404, post(alice, "redirect", "to" to "bob@pelraro.ru", "redirect_id" to "9999").getInt("status"))
    }
}
