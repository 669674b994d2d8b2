package ru.pelraro.ui.bonus

import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.pelraro.host.SignedInJobTest
import ru.pelraro.host.find
import ru.pelraro.host.idle
import ru.pelraro.host.listTexts
import ru.pelraro.host.texts
import ru.pelraro.host.waitFor
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.fragments.mailbox.AccountsDrawer

/**
 * The bonus programme opened where the program shows it: with the stand-in's configuration enabling
 * bonus_offline, the accounts drawer of alice's mailbox lists the bonus row; tapping it opens the
 * bonus screen, which greets a user who has not accepted its terms yet; accepting them lists the
 * offers the screen fetched from the bonus host (the stand-in's).
 */
@RunWith(RobolectricTestRunner::class)
class BonusJobTest : SignedInJobTest("alice@pelraro.ru", "Sunny-Lake-51", { it.bonusOfflineConfig.isEnabled }) {

    @Test
    fun theDrawersBonusRowOpensTheBonusScreen() {
        val bonus = openBonusScreen()
        assertNotNull(bonus.supportFragmentManager.findFragmentByTag("BonusWelcomeFragment"))

        bonus.findViewById<View>(ru.pelraro.mailapp.R.id.see_discounts_button)!!.performClick()
        assertTrue(waitFor { texts(bonus).contains("Coffee corner") })
    }

    /**
     * An offer's barcode: the offer opened from the list shows its barcode, from Glide's cache
     * (where the offers' fetch puts it, the configuration trusting its address) or, when it is not
     * there yet, by the screen's load button, tapped as a user would; a tap on the barcode opens the
     * barcode screen with the offer's code and barcode.
     */
    @Test
    fun anOffersBarcodeOpensOnItsOwnScreen() {
        val bonus = openBonusScreen()
        bonus.findViewById<View>(ru.pelraro.mailapp.R.id.see_discounts_button)!!.performClick()
        assertTrue(waitFor { texts(bonus).contains("Coffee corner") })
        var row: View? = find(bonus.window.decorView, "Coffee corner")
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        assertTrue(row!!.performClick())
        val barcode = { bonus.findViewById<ImageView>(ru.pelraro.mailapp.R.id.barcode)!! }
        val load = { bonus.findViewById<View>(ru.pelraro.mailapp.R.id.load_barcode_button)!! }
        assertTrue(waitFor { barcode().drawable != null || load().isShown })
        if (load().isShown) load().performClick()
        assertTrue(waitFor { barcode().drawable != null && barcode().isEnabled })
        barcode().performClick()

        val intent = shadowOf(bonus).nextStartedActivity
        assertEquals(BonusBarcodeActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(BonusBarcodeActivity::class.java, intent).setup().get()
        assertEquals("CUP10", screen.findViewById<TextView>(R.id.text_code)!!.text.toString())
        assertTrue(waitFor { screen.findViewById<ImageView>(R.id.barcode)!!.drawable != null })
    }

    /** The accounts drawer of alice's mailbox lists the bonus row, which opens the bonus screen. */
    private fun openBonusScreen(): BonusActivity {
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        assertTrue(waitFor { listTexts(mailbox).contains("Your water bill") })
        mailbox.showAccountsDrawer()
        idle(200)
        val drawer = mailbox.supportFragmentManager.findFragmentByTag("account_drawer") as AccountsDrawer
        val list = drawer.requireView().findViewById<ListView>(R.id.account_settings_list)!!
        val label = app.getString(R.string.option_bonus)
        var row = -1
        assertTrue(waitFor { row = (0 until list.adapter.count).firstOrNull { list.adapter.getItem(it)?.toString() == label } ?: -1; row >= 0 })
        list.performItemClick(list.adapter.getView(row, null, list), row, 0)

        val intent = shadowOf(mailbox).nextStartedActivity
        assertEquals(BonusActivity::class.java.name, intent.component!!.className)
        val bonus = Robolectric.buildActivity(BonusActivity::class.java, intent).setup().get()
        idle(200)
        return bonus
    }
}
