/*
 * Each test feeds values to a ValueChecker over one registration validator and checks two things:
 * the Boolean that checkValue returns, and the messages the listener collects, which must be the
 * failing values' messages in the order they were checked. A passing value returns true and adds
 * no message. NameValidator and PasswordValidator get their text from the real application
 * resources, so the expected strings are the app's own.
 */
package ru.pelraro.registration

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.registration.ui.ValueChecker
import ru.pelraro.registration.validator.NameValidator
import ru.pelraro.registration.validator.PasswordValidator
import ru.pelraro.utils.ContextResourceProvider

/**
 * The registration form's checks: the field that fails tells the form its message.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RegistrationValidatorsTest {

    private val resources = ContextResourceProvider.from(RuntimeEnvironment.getApplication())
    /**
     * JUnit builds a new instance for each test, so this list starts empty in each one.
     */
    private val messages = mutableListOf<String>()
    /**
     * This is called only for a failed check, with the text the form would show.
     */
    private val listener = ValueChecker.CheckResultListener { messages.add(it) }

    @Test
    fun badNameIsRefusedWithItsMessage() {
        val checker = ValueChecker(NameValidator(resources), listener)

        // Letters and a hyphen pass, so nothing is added to the list.
        assertTrue(checker.checkValue("Anna-Maria"))
        // The digit fails, which adds the first expected message.
        assertFalse(checker.checkValue("Anna2"))
        // A value of spaces only counts as empty and gets the "enter" message, not the character
        // rule.
        assertFalse(checker.checkValue("  "))

        assertEquals(listOf(
            "A first name holds only letters, spaces and hyphens, at most 40",
            "Enter your first name"), messages)
    }

    @Test
    fun shortPasswordOrTheLoginItselfIsRefused() {
        // The login set here is what the second refusal compares against.
        val validator = PasswordValidator(resources).apply { setLogin("ivan.petrov") }
        val checker = ValueChecker(validator, listener)

        // Six characters, under the minimum of 8.
        assertFalse(checker.checkValue("short7"))
        // This differs from the login only in letter case and is still refused, so the comparison
        // ignores case.
        assertFalse(checker.checkValue("Ivan.Petrov"))
        // This gives "long_enough", 11 characters with no spaces, which passes both rules.
        assertTrue(checker.checkValue("long enough".replace(" ", "_")))

        assertEquals(listOf(
            "The password must be at least 8 characters long",
            "The password must differ from the login"), messages)
    }
}
