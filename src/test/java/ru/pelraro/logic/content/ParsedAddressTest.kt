/*
 * Feeds ParsedAddress a raw header string or null, and checks the name, the first email, the list
 * of all emails and the concise line it derives.
 */
package ru.pelraro.logic.content

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The address line a mail list shows is read from the letter's parsed From/To header.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ParsedAddressTest {

    @Test
    fun headerWithSeveralAddressesGivesFirstSenderAndAllEmails() {
        // Two addresses, one with a display name and one bare: name and email come from the first,
        // and emails lists both in header order.
        val address = ParsedAddress("Anna Smith <anna@example.org>, bob@example.org")

        assertEquals("Anna Smith", address.name)
        assertEquals("anna@example.org", address.email)
        assertEquals(listOf("anna@example.org", "bob@example.org"), address.emails)
        // The concise line shows the display name where there is one and the bare email otherwise,
        // joined by a comma and a space.
        assertEquals("Anna Smith, bob@example.org", address.getAddrsConcise(null))
    }

    @Test
    fun emptyHeaderGivesEmptyAddress() {
        // A null header yields empty strings and an empty list, not nulls.
        val address = ParsedAddress(null)

        assertEquals("", address.name)
        assertEquals("", address.email)
        assertEquals(emptyList<String>(), address.emails)
    }
}
