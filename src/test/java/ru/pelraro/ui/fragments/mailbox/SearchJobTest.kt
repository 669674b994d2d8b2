package ru.pelraro.ui.fragments.mailbox

import android.content.Intent
import android.view.inputmethod.EditorInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import ru.pelraro.host.listTexts
import ru.pelraro.host.startSignedIn
import ru.pelraro.host.texts
import ru.pelraro.stub.server.MailStubServer
import ru.pelraro.ui.SearchActivity
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.host.waitFor

/**
 * Search: from the mailbox screen the search action opens the search screen (SearchActivity, as
 * the manifest declares it); the query typed there goes to the mail server stand-in and the
 * matching letters show.
 */
@RunWith(RobolectricTestRunner::class)
class SearchJobTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: MailStubServer

    @Before
    fun signIn() {
        server = startSignedIn(app, "alice@pelraro.ru", "Sunny-Lake-51")
    }

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun theQueryShowsTheMatchingLetters() {
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        assertTrue(waitFor { listTexts(mailbox).contains("Your water bill") })
        mailbox.supportFragmentManager.fragments.filterIsInstance<MailsFragment>().first()
            .onOptionsItemSelected(RoboMenuItem(com.my.mail.R.id.toolbar_action_search))
        val intent: Intent = shadowOf(mailbox).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, intent.component!!.className)

        val search = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        val fragment = search.supportFragmentManager.fragments.filterIsInstance<SearchMailsFragment>().first()
        val field = fragment.onDismiss().searchField
        // a letter of another folder than the one the mailbox showed: only the server knows it yet
        field.setText("quarterly")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)

        val list = { texts(fragment.requireView().findViewById(com.my.mail.R.id.recycler_view)) }
        assertTrue(waitFor { list().contains("Quarterly report") })
        assertFalse(list().toString(), list().contains("Your water bill"))
    }


}
