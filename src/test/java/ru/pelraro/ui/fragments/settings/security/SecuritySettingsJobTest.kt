package ru.pelraro.ui.fragments.settings.security

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.pelraro.host.SignedInJobTest
import ru.pelraro.host.find
import ru.pelraro.host.texts
import ru.pelraro.host.waitFor
import ru.pelraro.ui.fragments.settings.AuthTypePreferenceActivity

/**
 * The security settings screen lists the rows the server's configuration gives the signed-in
 * account, and its auth type row opens the auth type screen.
 */
@RunWith(RobolectricTestRunner::class)
class SecuritySettingsJobTest : SignedInJobTest(LOGIN, PASSWORD, { it.isAuthTypeChangeEnabled }) {

    @Test
    fun theConfiguredRowsAreListedAndAuthTypeOpensItsScreen() {
        val security = Robolectric.buildActivity(SecuritySettingsActivity::class.java).setup().get()
        val root = security.window.decorView
        assertTrue(waitFor { find(root, "Sign-in type") != null })

        val rows = texts(root)
        assertTrue(rows.containsAll(listOf("Password recovery", "More security settings",
                "Connected apps", "Sign-in type")))
        // the phone row stands in for recovery only where recovery is not offered
        assertFalse(rows.contains("Add phone number"))

        var row = find(root, "Sign-in type")
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        row!!.performClick()
        assertTrue(waitFor { shadowOf(security).peekNextStartedActivity() != null })
        assertEquals(AuthTypePreferenceActivity::class.java.name,
                shadowOf(security).nextStartedActivity.component!!.className)
    }

    private companion object {
        const val LOGIN = "alice@pelraro.ru"
        const val PASSWORD = "Sunny-Lake-51"
    }
}
