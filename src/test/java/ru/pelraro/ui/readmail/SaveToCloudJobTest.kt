package ru.pelraro.ui.readmail

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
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
import ru.pelraro.host.idle
import ru.pelraro.host.texts
import ru.pelraro.host.waitFor
import ru.pelraro.stub.server.MailStubHost
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.fragments.mailbox.MailViewFragment
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter

/**
 * A letter's files saved to the cloud from the read screen's menu: alice opens the letter with
 * route.txt and saves its files; the mail server stand-in keeps them in her cloud and the screen
 * says so. With no room left in her cloud (the stand-in's quota), the screen says the cloud is full
 * and nothing is kept.
 */
@RunWith(RobolectricTestRunner::class)
class SaveToCloudJobTest : SignedInJobTest(LOGIN, PASSWORD) {

    @Test
    fun theLettersFilesAreSavedToTheCloud() {
        val letter = openLetter("Re: Trip to the lake")
        letter.onOptionsItemSelected(RoboMenuItem(com.my.mail.R.id.toolbar_mailview_action_save_to_cloud))

        assertTrue(waitFor { shown(letter.requireActivity(), app.getString(com.my.mail.R.string.save_to_cloud_success)) })
        assertTrue(cloudUsed() > 0)
    }

    @Test
    fun aFullCloudIsReportedAndKeepsNothing() {
        server.setCloudQuota(0)
        val letter = openLetter("Re: Trip to the lake")
        letter.onOptionsItemSelected(RoboMenuItem(com.my.mail.R.id.toolbar_mailview_action_save_to_cloud))

        assertTrue(waitFor { shown(letter.requireActivity(), app.getString(com.my.mail.R.string.save_to_cloud_cloud_full)) })
        assertEquals(0L, cloudUsed())
    }

    private fun cloudUsed(): Long = MailStubHost.get(server, MailStubHost.signedClient(server, LOGIN, PASSWORD), "api/v1/user/cloud")
        .getJSONObject("body").getLong("used")

    /** Whether the text shows on the screen: the read screen takes the report as its snackbar. */
    private fun shown(activity: Activity, text: String) = texts(activity).contains(text)

    /** Taps the letter in the inbox and answers its read screen's letter, once its files show. */
    private fun openLetter(subject: String): MailViewFragment {
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        val recycler = mailbox.findViewById<RecyclerView>(com.my.mail.R.id.recycler_view)!!
        assertTrue(waitFor { find(recycler, subject) != null })
        (recycler.findContainingViewHolder(find(recycler, subject)!!) as QuickActionsAdapter.QaHolder).contentView.performClick()
        assertTrue(waitFor { shadowOf(mailbox).peekNextStartedActivity() != null })
        val intent = shadowOf(mailbox).nextStartedActivity
        val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        @Suppress("UNCHECKED_CAST")
        val read = Robolectric.buildActivity(Class.forName(name) as Class<FragmentActivity>, intent).setup().get()
        idle(1000)
        // the pager's page of the letter (it keeps its neighbours' pages too)
        val letter = { read.supportFragmentManager.fragments.filterIsInstance<MailViewFragment>().firstOrNull { find(it.view, "route.txt") != null } }
        assertTrue(waitFor { letter() != null })
        return letter()!!
    }

    private companion object {
        const val LOGIN = "alice@pelraro.ru"
        const val PASSWORD = "Sunny-Lake-51"
    }
}
