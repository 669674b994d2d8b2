package ru.pelraro.ui.calls

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import ru.pelraro.calls.CallsWebViewDelegate
import ru.pelraro.host.SignedInJobTest
import ru.pelraro.host.waitFor

/**
 * A call's chat and the survey after a call, which no code of the program opens yet: each screen
 * from its manifest entry with the page address a call would give it (the calls web views'
 * "extra_url"), signed in as alice; the web view's finished page (which Robolectric's WebView does
 * not load) is told to the screen as the WebView tells it.
 */
@RunWith(RobolectricTestRunner::class)
class CallsChatAndSurveyJobTest : SignedInJobTest("alice@pelraro.ru", "Sunny-Lake-51") {

    @Test
    fun aCallsChatOpensOnTheChatPage() {
        val url = "http://${server.host}/embed/chat/view?room=r1&chat=Team"
        val created = mutableListOf<String>()
        val binder = CallsChatActivity.ChatCreationListenerBinder().apply {
            listener = object : CallsWebViewDelegate.ChatCreationListener { override fun onChatCreated(chatId: String) { created += chatId } }
        }
        val intent = Intent(app, CallsChatActivity::class.java).putExtra("extra_url", url).putExtras(Bundle().apply { putBinder("extra_listener", binder) })
        val chat = Robolectric.buildActivity(CallsChatActivity::class.java, intent).setup().get()
        assertTrue(waitFor { shadowOf(chat.webView).lastLoadedUrl?.startsWith(url) == true })

        shadowOf(chat.webView).webViewClient.onPageFinished(chat.webView, shadowOf(chat.webView).lastLoadedUrl)
        assertTrue(waitFor { chat.supportActionBar!!.title == app.getString(R.string.calls_chat_title) })
        assertEquals(listOf("Team"), created)
    }

    @Test
    fun theSurveyShowsOnceItsPageHasLoadedAndReportsItsOpeningAndClosing() {
        val url = "https://calls.example/embed/survey?room=r1"
        val survey = Robolectric.buildActivity(CallsSurveyActivity::class.java, Intent(app, CallsSurveyActivity::class.java).putExtra("extra_url", url)).setup().get()
        assertTrue(waitFor { shadowOf(survey.webView).lastLoadedUrl?.startsWith(url) == true })
        assertEquals(View.INVISIBLE, survey.webView.visibility)

        shadowOf(survey.webView).webViewClient.onPageFinished(survey.webView, shadowOf(survey.webView).lastLoadedUrl)
        assertTrue(waitFor { survey.webView.visibility == View.VISIBLE })
        assertTrue(logged("Calls_QualitySurveyOpened_Event"))

        survey.onBackPressed()
        assertTrue(waitFor { logged("Calls_QualitySurveyClosed_Action") })
        assertTrue(survey.isFinishing)
    }

    private fun logged(event: String) = ShadowLog.getLogsForTag("LogEventLogger").any { it.msg.contains("Name:$event") }
}
