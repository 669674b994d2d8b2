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
        assertTrue(waitFor { find(root, "Auth type preference title") != null })

        val rows = texts(root)
        assertTrue(rows.containsAll(listOf("Recovery preference title", "Garage preference title",
                "Oauth preference title", "Auth type preference title")))
        // the phone row stands in for recovery only where recovery is not offered
        assertFalse(rows.contains("Security phone settings"))

        var row = find(root, "Auth type preference title")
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
