/*
 * Signs in through SignedInJobTest, then drives settings screens built with Robolectric and checks
 * the result in the default SharedPreferences or through the program's own static readers.
 * openFromSettings taps an entry on SettingsActivity and builds whichever activity the recorded
 * intent names, so the tests follow the list's real navigation. click finds a row by its text,
 * performs an item click on the ListView and then idles, so that posted work and preference writes
 * finish before the assertions run.
 */
package ru.pelraro.ui.fragments.settings

import android.app.Activity
import android.content.DialogInterface
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Switch
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.pelraro.host.SignedInJobTest
import ru.pelraro.host.find
import ru.pelraro.host.idle
import ru.pelraro.host.loadServerConfiguration
import ru.pelraro.host.texts
import ru.pelraro.host.waitFor
import ru.pelraro.ui.fragments.settings.appearance.AppearanceSettingsActivity

/**
 * The settings screens that the settings list (SettingsActivity) and the drawer open: each change
 * made on them is kept where the program reads it back.
 */
@RunWith(RobolectricTestRunner::class)
class AppSettingsEntriesJobTest : SignedInJobTest(LOGIN, PASSWORD) {

    private val prefs by lazy { PreferenceManager.getDefaultSharedPreferences(app) }

    @Test
    fun doNotDisturbTurnedOnWithItsTimeIsKept() {
        val dnd = openFromSettings("Do not disturb")
        // The do-not-disturb switch is the action bar's custom view, not a list row; checking it
        // is what shows the list, as the next assertion checks.
        val switch = dnd.actionBar!!.customView as Switch
        switch.isChecked = true
        assertEquals(View.VISIBLE, (dnd as PushDontDisturbSettingsActivity).listView.visibility)
        click(dnd, "Do not disturb")
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        // Only the minute is set and the hour stays as the picker opened, so the expected text is
        // read back from the picker rather than fixed: an hour of 22 gives "22:30".
        val time = picker.findViewById<TimePicker>(com.my.mail.R.id.time_picker)!!.apply { minute = 30 }
        val chosen = "%02d:%02d".format(time.hour, time.minute)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The key appears only once the positive button's handling has stored the mode, so its
        // presence marks the write as done.
        assertTrue(waitFor { prefs.contains("prefs_key_push_disturb_mode") })

        // A second instance has to restore both the switch and the chosen time from storage, not
        // from the first screen's views.
        val again = Robolectric.buildActivity(PushDontDisturbSettingsActivity::class.java).setup().get()
        assertTrue((again.actionBar!!.customView as Switch).isChecked)
        assertTrue(waitFor { texts(again.window.decorView).contains(chosen) })
    }

    @Test
    fun threadsTurnedOnFromTheSettingsScreenAreOn() {
        val threads = openFromSettings("Threads")

        click(threads, "Group messages into threads")

        // Both the program's per-login reader and the row's checkbox are polled, since the stored
        // change may land after the click returns.
        assertTrue(waitFor { ThreadPreferenceActivity.isThreadsEnabled(app, LOGIN) })
        assertTrue(waitFor { checkBoxOf(threads, "Group messages into threads").isChecked })
    }

    @Test
    fun aDeveloperSettingIsKept() {
        val developer = Robolectric.buildActivity(DeveloperSettingsActivity::class.java).setup().get()

        click(developer, "Extra plates")

        // With true as the default, a false here can only come from a stored value.
        assertEquals(false, prefs.getBoolean("prefs_key_extra_plates", true))
    }

    @Test
    fun theConfiguredAdsSubscriptionsAreListedAndOneSwitchedOffIsKept() {
        // Waits for the loaded server configuration to carry ad subscriptions before the screens
        // that show them are built.
        assertTrue(loadServerConfiguration(app) { it.adsSubscriptions.isNotEmpty() })
        val appearance = Robolectric.buildActivity(AppearanceSettingsActivity::class.java).setup().get()
        assertTrue(waitFor { find(appearance.window.decorView, "Subscriptions") != null })
        var row = find(appearance.window.decorView, "Subscriptions")
        // find returns the label; walking up to the first ancestor that has a click listener
        // reaches the clickable row.
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        row!!.performClick()
        // The subscriptions screen is built from the intent that the appearance screen started.
        val subscriptions = Robolectric.buildActivity(SubscriptionsActivity::class.java, shadowOf(appearance).nextStartedActivity).setup().get()

        click(subscriptions, "Partner offers")

        assertTrue(texts(subscriptions.listView).containsAll(listOf("Partner offers", "Service news")))
        // Each subscription is stored under its shown title as the key; with true as the default,
        // only the tapped one reads false.
        assertEquals(false, prefs.getBoolean("Partner offers", true))
        assertEquals(true, prefs.getBoolean("Service news", true))
    }

    /** Taps the settings list's entry and opens the screen its intent names. */
    private fun openFromSettings(title: String): Activity {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        click(settings, title)
        // nextStartedActivity takes the recorded intent off the queue, so a later call sees the
        // next started activity.
        val intent = shadowOf(settings).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun click(activity: Activity, text: String) {
        val list = activity.findViewById<android.widget.ListView>(android.R.id.list)!!
        // The wait's result is ignored; if the row never shows up, the !! on the next line fails
        // instead.
        waitFor { rowOf(list, text) != null }
        val row = rowOf(list, text)!!
        // An item click at the row's adapter position runs the list's item handling as a tap
        // would.
        list.performItemClick(row, list.getPositionForView(row), 0)
        idle(500)
    }

    private fun checkBoxOf(activity: Activity, text: String): CheckBox =
        rowOf(activity.findViewById(android.R.id.list)!!, text)!!.findViewById<CheckBox>(android.R.id.checkbox)!!

    private fun rowOf(list: ViewGroup, text: String): View? =
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { texts(it).contains(text) }

    private companion object {
        const val LOGIN = "alice@pelraro.ru"
        const val PASSWORD = "Sunny-Lake-51"
    }
}
