/*
 * Builds an IndexMailboxSearchVisitor for a login, lets a MailboxSearch accept it and runs the
 * query it builds, through select, over three letters held in memory. Each test compares the ids
 * that pass. The letters differ in folder, subject, sender, snippet, day, marks and category, so
 * each assertion turns one of these on and checks which ids are left.
 */
package ru.pelraro.logic.cmd

import java.util.Calendar
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.data.cache.select
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.content.MailItemTransactionCategory

/**
 * The search screen's list reads the cached letters the search's query selects: each word of the
 * text starts a word of the letter (subject, sender, recipients, snippet; the one field of a
 * search by sender, recipient or subject), in any case, in the search's folder when it names one,
 * with the marks and the category it asks for, dated within its period's days, of the account
 * only.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class IndexMailboxSearchVisitorTest {

    /**
     * All three letters share one account and one recipient. Letter 1 is in folder 0, unread,
     * dated the 2nd. Letter 2 is in folder 1, flagged, with an attachment, dated the 3rd. Letter 3
     * is in folder 0, in the finance category, dated the 4th at 18:00.
     */
    private val letters = listOf(
        letter("1", 0, "Trip to the lake", "Bob Petrov <bob@pelraro.ru>", "Shall we go on Saturday?", day(2), unread = true),
        letter("2", 1, "Quarterly report", "Ivan Orlov <ivan@work.example>", "The draft is attached.", day(3), flagged = true, attach = true),
        letter("3", 0, "Your water bill", "Water Supply <billing@water.example>", "Amount due: 350.00", day(4, 18))
            .apply { transactionCategory = MailItemTransactionCategory.FINANCE })

    /**
     * The login defaults to the letters' own account; any other login should leave nothing.
     */
    private fun found(search: MailboxSearch, login: String = "alice@pelraro.ru"): List<String> =
        search.acceptVisitor(IndexMailboxSearchVisitor(login)).queryBuilder.build().select(letters).map { it.id }

    private fun text(text: String) = MailboxSearch.Builder().setSearchText(text).build()

    @Test
    fun everyWordMustStartAWordOfTheLetter() {
        // Upper-case LAKE still finds lake in letter 1's subject.
        assertEquals(listOf("1"), found(text("LAKE")))
        // Both words must match one letter: quart starts Quarterly and ivan starts the sender's
        // name, both in letter 2.
        assertEquals(listOf("2"), found(text("quart ivan")))
        // A whole address counts as a word of the sender field.
        assertEquals(listOf("3"), found(text("billing@water.example")))
        // ake lies inside lake but starts no word, so nothing matches.
        assertEquals(emptyList<String>(), found(text("ake")))
        // lake is in letter 1 and report in letter 2; no single letter has both, so the list is
        // empty.
        assertEquals(emptyList<String>(), found(text("lake report")))
    }

    @Test
    fun theFolderAndTheAccountNarrowIt() {
        // The text a starts the recipient address that all three letters share, so the text alone
        // selects every letter; the folder with id 0 then leaves 1 and 3.
        assertEquals(listOf("1", "3"), found(MailboxSearch.Builder().setSearchText("a").setFolder(MailBoxFolder("Inbox", 0L)).build()))
        // The same lake search under another login: the letters belong to the first account, so
        // none come back.
        assertEquals(emptyList<String>(), found(text("lake"), "bob@pelraro.ru"))
    }

    @Test
    fun aTabLooksInItsFieldOnly() {
        // bob starts only letter 1's sender.
        assertEquals(listOf("1"), found(MailboxSearch.createSearchForFrom("bob")))
        // Every letter is addressed to the same other account, and bob in letter 1's sender does
        // not count for a To search.
        assertEquals(emptyList<String>(), found(MailboxSearch.Builder().setTo("bob").build()))
        assertEquals(listOf("2"), found(MailboxSearch.Builder().setSubject("report").build()))
        // ivan appears only in letter 2's sender, so a subject search for it finds nothing.
        assertEquals(emptyList<String>(), found(MailboxSearch.Builder().setSubject("ivan").build()))
    }

    @Test
    fun theMarksTheCategoryAndThePeriodsWholeDaysNarrowIt() {
        // A fresh builder with text * for each case; with no filter added, all letters would pass,
        // so only the added filter narrows the result.
        val any = { MailboxSearch.Builder().setSearchText("*") }
        assertEquals(listOf("1"), found(any().setUnread(true).build()))
        assertEquals(listOf("2"), found(any().setFlagged(true).build()))
        assertEquals(listOf("2"), found(any().setWithAttachments().build()))
        assertEquals(listOf("3"), found(any().setTransactionCategory(MailItemTransactionCategory.FINANCE).build()))
        // Begin the 3rd, end the 4th: letter 3, dated the 4th at 18:00, still passes, so the end
        // day counts as a whole day.
        assertEquals(listOf("2", "3"), found(any().setBeginDate(day(3)).setEndDate(day(4)).build()))
        // The 1st to the 2nd takes letter 1, dated at midnight on the 2nd, and leaves letter 2,
        // dated the 3rd.
        assertEquals(listOf("1"), found(any().setBeginDate(day(1)).setEndDate(day(2)).build()))
    }

    /**
     * clear() zeroes every field first, so seconds and milliseconds are 0 and equal day and hour
     * give equal dates in the default time zone.
     */
    private fun day(day: Int, hour: Int = 0): Date = Calendar.getInstance().apply { clear(); set(2024, Calendar.JUNE, day, hour, 0) }.time

    private fun letter(id: String, folder: Long, subject: String, from: String, snippet: String, date: Date,
                       unread: Boolean = false, flagged: Boolean = false, attach: Boolean = false) = MailMessage().apply {
        this.id = id
        setAccountName("alice@pelraro.ru")
        setFolderId(folder)
        setSubject(subject)
        setFrom(from)
        setTo("alice@pelraro.ru")
        setSnippet(snippet)
        setDate(date)
        setUnread(unread)
        setFlagged(flagged)
        setHasAttach(attach)
    }
}
