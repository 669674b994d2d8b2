package ru.pelraro.ui.fragments.mailbox

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import okhttp3.FormBody
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.pelraro.host.SignedInJobTest
import ru.pelraro.host.idle
import ru.pelraro.host.listTexts
import ru.pelraro.host.texts
import ru.pelraro.host.waitFor
import ru.pelraro.stub.server.MailStubHost
import ru.pelraro.ui.SlideStackActivity

/**
 * Refresh and loading more on the mailbox screen (SlideStackActivity) of bob, whose inbox on the
 * mail server stand-in holds more letters than a page: pulling the list to refresh fetches a letter
 * that reached the server after the list was shown; the list's end (its endless adapter) fetches
 * the next page.
 */
@RunWith(RobolectricTestRunner::class)
class RefreshAndMoreTest : SignedInJobTest("bob@pelraro.ru", "bob-pass-22") {

    @Test
    fun pullingToRefreshShowsALetterNewOnTheServer() {
        val activity = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        assertTrue(waitFor { listTexts(activity).contains("Money for the tickets") })

        val form = FormBody.Builder().add("to", "bob@pelraro.ru").add("subject", "Dinner at eight").add("body_text", "See you").build()
        MailStubHost.signedClient(server, "alice@pelraro.ru", "Sunny-Lake-51")
            .newCall(Request.Builder().url("http://${server.host}/api/v1/messages/send").post(form).build()).execute().close()
        idle(1000)
        assertFalse(listTexts(activity).contains("Dinner at eight"))

        val swipe = activity.findViewById<SwipeRefreshLayout>(com.my.mail.R.id.swipe)!!
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        swipe.isRefreshing = true
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

        assertTrue(waitFor { listTexts(activity).contains("Dinner at eight") })
        assertTrue(waitFor { !swipe.isRefreshing })
    }

    @Test
    fun theListsEndLoadsTheNextPage() {
        val activity = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(com.my.mail.R.id.recycler_view)!!
        assertTrue(waitFor { texts(list).contains("Town news 1") })
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<MailsFragment>().first()
        assertEquals(60, fragment.messagesAdapter.itemCount)

        // scrolled to its end, the list is drawn as a device draws each frame (Robolectric draws none)
        val frame = Canvas(Bitmap.createBitmap(list.width, list.height, Bitmap.Config.ARGB_8888))
        assertTrue(waitFor {
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            shadowOf(Looper.getMainLooper()).idle()
            list.draw(frame)
            texts(list).contains("Town news 64")
        })
        assertEquals(65, fragment.messagesAdapter.itemCount)
    }

}
