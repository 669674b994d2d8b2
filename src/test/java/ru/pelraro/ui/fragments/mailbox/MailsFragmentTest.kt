package ru.pelraro.ui.fragments.mailbox

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.pelraro.host.SignedInJobTest
import ru.pelraro.host.listTexts
import ru.pelraro.host.waitFor
import ru.pelraro.ui.SlideStackActivity

/**
 * The mailbox screen (SlideStackActivity with its MailsFragment, as the manifest declares it) of a
 * signed-in account against the mail server stand-in: the folder's letters come from the server
 * and show in the list; picking another folder (the folder list's callback) shows its letters.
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

    private companion object {
        const val LOGIN = "alice@pelraro.ru"
        const val PASSWORD = "Sunny-Lake-51"
        const val SPAM = 950L
        }
}
