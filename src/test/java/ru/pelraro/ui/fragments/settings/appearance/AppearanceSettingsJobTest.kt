package ru.pelraro.ui.fragments.settings.appearance

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import android.view.View
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.dao.MailContentProvider
import ru.pelraro.data.dao.OrmContentProvider
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.host.SignedInJobTest
import ru.pelraro.host.find
import ru.pelraro.host.idle
import ru.pelraro.host.loadServerConfiguration
import ru.pelraro.host.texts
import ru.pelraro.host.waitFor
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.stub.server.MailStubHost
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.ui.theme.ThemePickerActivity

/**
 * The appearance screen that the drawer opens: the list's avatars switched off there are read
 * back as off by the mailbox's lists; the theme picker the server's configuration names opens from
 * it on its page, and a user theme the configuration lists is kept for the account when its page
 * picks it; the mailbox then wears the picked theme's background (the image set for its place at
 * the screen's size).
 */
@RunWith(RobolectricTestRunner::class)
class AppearanceSettingsJobTest : SignedInJobTest("alice@pelraro.ru", "Sunny-Lake-51") {

    @Test
    fun avatarsSwitchedOffAreReadBackAsOff() {
        val appearance = Robolectric.buildActivity(AppearanceSettingsActivity::class.java).setup().get()
        assertTrue(waitFor { find(appearance.window.decorView, "Show avatars") != null })
        assertTrue(BaseSettingsActivity.isAvatarsEnabled(app))

        click(appearance, "Show avatars")

        assertEquals(false, BaseSettingsActivity.isAvatarsEnabled(app))
    }

    @Test
    fun themePickerOpensOnTheConfiguredPage() {
        val pickerUrl = configurePicker(themesEnabled = true)
        val appearance = Robolectric.buildActivity(AppearanceSettingsActivity::class.java).setup().get()
        assertTrue(waitFor { find(appearance.window.decorView, "Themes") != null })
        click(appearance, "Themes")
        assertTrue(waitFor { shadowOf(appearance).peekNextStartedActivity() != null })

        val intent = shadowOf(appearance).nextStartedActivity
        assertEquals(ThemePickerActivity::class.java.name, intent.component!!.className)
        val picker = Robolectric.buildActivity(ThemePickerActivity::class.java, intent).setup().get()
        assertTrue(waitFor { shadowOf(picker.webView).lastLoadedUrl?.startsWith(pickerUrl) == true })
    }

    @Test
    fun seededUserThemeIsListedAndThePickedOneKeptForTheAccount() {
        configurePicker(themesEnabled = null)
        val meadow = ConfigurationRepository.from(app).configuration.userThemeData.themes.single()
        assertEquals("meadow", meadow.name)
        assertEquals(listOf("#2E7D32"), meadow.lightImages.map { it.background })
        assertEquals(listOf("#0D2610"), meadow.darkImages.map { it.background })

        val picker = Robolectric.buildActivity(ThemePickerActivity::class.java).setup().get()
        // the picker page's link to the theme
        shadowOf(picker.webView).webViewClient.shouldOverrideUrlLoading(picker.webView, "internal-api://theme/meadow")

        assertTrue(waitFor { picker.isFinishing })
        assertEquals("meadow", CommonDataManager.from(app).activeThemeName)
        val profiles = OrmContentProvider.getDataBaseHelper<OrmLiteSqliteOpenHelper>(app, MailContentProvider.AUTHORITY)
            .getDao<Dao<MailboxProfile, String>, MailboxProfile>(MailboxProfile::class.java)
        assertTrue(waitFor { profiles.queryForId("alice@pelraro.ru")?.theme == "meadow" })
    }

    @Test
    fun thePickedThemesBackgroundShowsOnTheMailbox() {
        configurePicker(themesEnabled = null)
        val picker = Robolectric.buildActivity(ThemePickerActivity::class.java).setup().get()
        shadowOf(picker.webView).webViewClient.shouldOverrideUrlLoading(picker.webView, "internal-api://theme/meadow")
        assertTrue(waitFor { picker.isFinishing })

        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        val background = mailbox.findViewById<ViewGroup>(com.my.mail.R.id.theme_background)!!.getChildAt(0) as ImageView
        // the light set's image for a normal screen (hdpi)
        assertTrue(waitFor { (background.drawable as? ColorDrawable)?.color == Color.parseColor("#388E3C") })
    }

    /** The dark theme's list stays open when the system re-creates the screen, as on a rotation. */
    @Test
    fun darkThemeListSurvivesTheScreensRecreation() {
        MailStubHost.configure(server, "10457", "dark_theme", mapOf("enabled" to true))
        assertTrue(loadServerConfiguration(app) { it.darkThemeConfig.isEnabled })
        val appearance = Robolectric.buildActivity(AppearanceSettingsActivity::class.java).setup()
        assertTrue(waitFor { find(appearance.get().window.decorView, "Dark theme") != null })
        click(appearance.get(), "Dark theme")

        appearance.recreate()
        idle(500)

        val list = appearance.get().supportFragmentManager.findFragmentByTag("key_pref_dark_theme") as DialogFragment
        assertTrue(list.dialog!!.isShowing)
    }

    @Test
    fun themePickerIsLeftOutWhileUserThemesAreOff() {
        configurePicker(themesEnabled = false)
        val appearance = Robolectric.buildActivity(AppearanceSettingsActivity::class.java).setup().get()
        assertTrue(waitFor { find(appearance.window.decorView, "Show avatars") != null })
        assertFalse(texts(appearance).contains("Themes"))
    }

    /**
     * The server's configuration names the theme picker's page on the stand-in and turns the user
     * themes on or off (null: the seed's user themes as they are); the app asks for it again, as it
     * asked before the hosts pointed at the stand-in. The page's address.
     */
    private fun configurePicker(themesEnabled: Boolean?): String {
        val pickerUrl = "http://${server.host}/themes"
        MailStubHost.configure(server, "10457", "theme_picker_url", pickerUrl)
        themesEnabled?.let { MailStubHost.configure(server, "10457", "user_themes", mapOf("enabled" to it)) }
        assertTrue(loadServerConfiguration(app) { it.themePickerUrl == pickerUrl })
        return pickerUrl
    }

    private fun click(activity: Activity, text: String) {
        var view: View? = find(activity.window.decorView, text)
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        idle(500)
    }
}
