package ru.pelraro.logic.cmd

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.data.cache.select
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailboxSearch

/**
 * The search screen's list reads the cached letters the search's query selects: each word of the
 * text starts a word of the letter (subject, sender, recipients, snippet), in any case, in the
 * search's folder when it names one, of the account only.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class IndexMailboxSearchVisitorTest {

    private val letters = listOf(
        letter("1", 0, "Trip to the lake", "Bob Petrov <bob@pelraro.ru>", "Shall we go on Saturday?"),
        letter("2", 1, "Quarterly report", "Ivan Orlov <ivan@work.example>", "The draft is attached."),
        letter("3", 0, "Your water bill", "Water Supply <billing@water.example>", "Amount due: 350.00"))

    private fun found(search: MailboxSearch, login: String = "alice@pelraro.ru"): List<String> =
        search.acceptVisitor(IndexMailboxSearchVisitor(login)).queryBuilder.build().select(letters).map { it.id }

    private fun text(text: String) = MailboxSearch.Builder().setSearchText(text).build()

    @Test
    fun everyWordMustStartAWordOfTheLetter() {
        assertEquals(listOf("1"), found(text("LAKE")))
        assertEquals(listOf("2"), found(text("quart ivan")))
        assertEquals(listOf("3"), found(text("billing@water.example")))
        assertEquals(emptyList<String>(), found(text("ake")))
        assertEquals(emptyList<String>(), found(text("lake report")))
    }

    @Test
    fun theFolderAndTheAccountNarrowIt() {
        assertEquals(listOf("1", "3"), found(MailboxSearch.Builder().setSearchText("a").setFolder(MailBoxFolder("Inbox", 0L)).build()))
        assertEquals(emptyList<String>(), found(text("lake"), "bob@pelraro.ru"))
    }

    private fun letter(id: String, folder: Long, subject: String, from: String, snippet: String) = MailMessage().apply {
        this.id = id
        setAccountName("alice@pelraro.ru")
        setFolderId(folder)
        setSubject(subject)
        setFrom(from)
        setTo("alice@pelraro.ru")
        setSnippet(snippet)
    }
}
