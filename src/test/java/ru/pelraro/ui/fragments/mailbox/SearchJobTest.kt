package ru.pelraro.ui.fragments.mailbox

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowListPopupWindow
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.data.entities.RecentMailboxSearch
import ru.pelraro.host.SignedInJobTest
import ru.pelraro.host.find
import ru.pelraro.host.listTexts
import ru.pelraro.host.texts
import ru.pelraro.host.waitFor
import ru.pelraro.ui.SearchActivity
import ru.pelraro.ui.SlideStackActivity

/**
 * Search: from the mailbox screen the search action opens the search screen (SearchActivity, as
 * the manifest declares it); the query typed there goes to the mail server stand-in and the
 * matching letters show. A tab (the sender) and the advanced filters narrow them; the searches
 * run are offered again, with their tab, when the search screen opens.
 */
@RunWith(RobolectricTestRunner::class)
class SearchJobTest : SignedInJobTest("alice@pelraro.ru", "Sunny-Lake-51") {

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

    @Test
    @Config(qualifiers = "h1000dp") // room for the three letters found
    fun theTabAndTheFiltersNarrowTheLettersFound() {
        val fragment = openSearch()
        search(fragment, "bob")
        val list = { texts(fragment.requireView().findViewById(com.my.mail.R.id.recycler_view)) }
        // to bob, from bob, from bob with a file
        assertTrue(list().toString(), waitFor { list().containsAll(listOf("Money for the tickets", "Trip to the lake", "Re: Trip to the lake")) })

        tab(fragment, com.my.mail.R.string.tab_from).performClick()
        assertTrue(list().toString(), waitFor { !list().contains("Money for the tickets") && list().contains("Trip to the lake") })

        fragment.requireView().findViewById<CheckBox>(com.my.mail.R.id.with_attachments)!!.isChecked = true
        assertTrue(list().toString(), waitFor { !list().contains("Trip to the lake") && list().contains("Re: Trip to the lake") })
    }

    @Test
    fun aRecentSearchIsOfferedAgainWithItsTab() {
        search(openSearch(), "bob").also { tab(it, com.my.mail.R.string.tab_from).performClick() }

        val fragment = openSearch()
        val field = fragment.onDismiss().searchField
        val recent = { (0 until (field.adapter?.count ?: 0)).map { field.adapter.getItem(it) }.filterIsInstance<RecentMailboxSearch>() }
        assertTrue(waitFor { recent().size == 2 })
        assertEquals(listOf("bob" to SearchMailsFragment.SearchType.FROM, "bob" to SearchMailsFragment.SearchType.TEXT),
                recent().map { it.searchText to it.searchType })

        field.showDropDown()
        ShadowListPopupWindow.getLatestListPopupWindow().listView!!.performItemClick(null, 0, 0L)
        val list = { texts(fragment.requireView().findViewById(com.my.mail.R.id.recycler_view)) }
        assertEquals("bob", field.text.toString())
        assertTrue(list().toString(), waitFor { !list().contains("Money for the tickets") && list().contains("Trip to the lake") })
    }

    private fun openSearch(): SearchMailsFragment {
        val intent = Intent(app, SearchActivity::class.java)
                .putExtra("extra_search_query", MailboxSearch.Builder().setSearchText("").build() as java.io.Serializable)
        val search = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        return search.supportFragmentManager.fragments.filterIsInstance<SearchMailsFragment>().first()
    }

    private fun search(fragment: SearchMailsFragment, text: String) = fragment.also {
        it.onDismiss().searchField.setText(text)
        it.onDismiss().searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /** The tab of that title: the view around its text that takes the click. */
    private fun tab(fragment: SearchMailsFragment, title: Int): View =
        generateSequence(find(fragment.requireView().findViewById(com.my.mail.R.id.tabs), app.getString(title))) { it.parent as? View }
                .first { it.hasOnClickListeners() }
}
