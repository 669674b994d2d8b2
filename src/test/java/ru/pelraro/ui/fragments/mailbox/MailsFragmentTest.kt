package ru.pelraro.ui.fragments.mailbox

import android.preference.PreferenceManager
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.my.mail.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.pelraro.host.SignedInJobTest
import ru.pelraro.host.listRow
import ru.pelraro.host.listTexts
import ru.pelraro.host.waitFor
import ru.pelraro.ui.SlideStackActivity

/**
 * The mailbox screen (SlideStackActivity with its MailsFragment, as the manifest declares it) of a
 * signed-in account against the mail server stand-in: the folder's letters come from the server
 * and show in the list, each sender with the avatar the stand-in serves (its pic address); picking
 * another folder (the folder list's callback) shows its letters.
 */
@RunWith(RobolectricTestRunner::class)
class MailsFragmentTest : SignedInJobTest(LOGIN, PASSWORD) {

    @Test
    fun inboxShowsTheServersLetters() {
        val activity = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()

        assertTrue(waitFor { listTexts(activity).contains("Your water bill") })
        val texts = listTexts(activity)
        assertTrue(texts.toString(), texts.contains("Re: Trip to the lake"))
        assertFalse(texts.toString(), texts.contains("You won"))
    }

    @Test
    fun pickingAnotherFolderShowsItsLetters() {
        val activity = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        assertTrue(waitFor { listTexts(activity).contains("Your water bill") })

        activity.onFolderSelected(SPAM)

        assertTrue(waitFor { listTexts(activity).contains("You won") })
        assertFalse(listTexts(activity).toString(), listTexts(activity).contains("Your water bill"))
    }

    @Test
    fun aSendersAvatarIsFetchedFromTheServerAndShown() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("ru.pelraro.preference_scheme_avatar", "http")
            .putString("ru.pelraro.preference_host_avatar", server.host).commit()
        // Glide is one a process, built by an earlier test's app: the list's loader builds it again
        // for this app.
        Glide.tearDown()
        val activity = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()

        // The stand-in's picture at the list's avatar size, in place of the 24 px placeholder.
        val size = app.resources.getDimensionPixelSize(R.dimen.default_avatar_size)
        assertTrue(waitFor {
            listRow(activity, "Your water bill").findViewById<ImageView>(R.id.checkbox)?.drawable?.intrinsicWidth == size
        })
    }

    private companion object {
        const val LOGIN = "alice@pelraro.ru"
        const val PASSWORD = "Sunny-Lake-51"
        const val SPAM = 950L
        }
}
