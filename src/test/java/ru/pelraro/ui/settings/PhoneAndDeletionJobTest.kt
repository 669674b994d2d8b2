package ru.pelraro.ui.settings

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.preference.Preference
import android.preference.PreferenceActivity
import android.view.View
import android.widget.ListView
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.host.ShadowAccountAuthenticatorHost
import ru.pelraro.host.StandInJobTest
import ru.pelraro.host.openRow
import ru.pelraro.host.started
import ru.pelraro.host.texts
import ru.pelraro.host.waitFor
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.auth.MailRuLoginActivity
import ru.pelraro.ui.auth.click
import ru.pelraro.ui.auth.enter
import ru.pelraro.ui.auth.open
import ru.pelraro.ui.auth.passTutorial
import ru.pelraro.ui.fragments.settings.personaldata.PersonalDataSettingsActivity

/**
 * The account's phone and its deletion from the personal data settings of dana, signed in by SMS
 * (her phone kept with her account): the phone screen's row, the code sent to her phone, then the
 * new phone and its code; the deletion's row, the code, then the account gone and the start back
 * on the sign-in screen. Each first gives a wrong code, which is refused on the step.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAccountAuthenticatorHost::class])
class PhoneAndDeletionJobTest : StandInJobTest() {

    @Test
    fun thePhoneChangesAfterItsCodeAndTheNewOnes() {
        val phone = openAccountRow(R.string.phone_number, PHONE)
        assertTrue(waitFor { texts(phone).contains(PHONE) })
        click(phone, R.id.change_phone_button)
        confirm(phone, "0000")
        assertTrue(waitFor { texts(phone).contains(app.getString(R.string.phone_step_refused)) })
        confirm(phone, "5566")
        assertTrue(waitFor { shown(phone, R.id.new_phone) })
        enter(phone, R.id.new_phone, NEW_PHONE)
        click(phone, R.id.phone_step_button)
        assertTrue(waitFor { shown(phone, R.id.phone_code) })
        confirm(phone, "2233")

        assertTrue(waitFor { texts(phone).contains(NEW_PHONE) })
        assertEquals(NEW_PHONE, AccountManager.get(app).getUserData(Account(DANA, "com.my.mail"), "phone_number"))
        assertEquals(NEW_PHONE, field(serverAccount()!!, "phone"))
    }

    @Test
    fun theAccountIsDeletedAfterItsCodeAndTheStartFollows() {
        val deletion = openAccountRow(R.string.delete_account, null)
        // the code step, once the stand-in has sent the code
        assertTrue(waitFor { shown(deletion, R.id.phone_code) && field(serverAccount()!!, "action") != null })
        confirm(deletion, "0000")
        assertTrue(waitFor { texts(deletion).contains(app.getString(R.string.phone_step_refused)) })
        assertEquals(listOf(DANA), AccountManager.get(app).getAccountsByType("com.my.mail").map { it.name })
        confirm(deletion, "5566")

        val splash = started(deletion)
        assertEquals(SplashScreenActivity::class.java, splash.javaClass)
        assertTrue(waitFor { AccountManager.get(app).getAccountsByType("com.my.mail").isEmpty() })
        assertEquals(null, serverAccount())
        assertTrue(open(splash) is MailRuLoginActivity)
    }

    /**
     * Signs dana in by SMS from the start, opens the personal data settings' row and, on its
     * screen, dana's row (showing [summary] when given); answers the screen that row starts.
     */
    private fun openAccountRow(row: Int, summary: String?): Activity {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val signIn = open(splash)
        signIn.window.decorView.findViewById<ListView>(R.id.service_chooser_list)!!.let { services ->
            val position = (0 until services.adapter.count).first { services.adapter.getItem(it) == "my.com" }
            services.performItemClick(services.getChildAt(position), position, 0)
        }
        assertTrue(waitFor { shown(signIn, R.id.request_code) })
        enter(signIn, R.id.phone, "+7 999 000-55-66")
        click(signIn, R.id.request_code)
        assertTrue(waitFor { shown(signIn, R.id.password) })
        enter(signIn, R.id.password, "5566")
        passTutorial(signIn)
        assertTrue(waitFor { signIn.isFinishing })
        assertTrue(open(splash) is SlideStackActivity)

        val personal = Robolectric.buildActivity(PersonalDataSettingsActivity::class.java).setup().get()
        assertTrue(waitFor { texts(personal).contains(app.getString(row)) })
        val accounts = openRow(personal, app.getString(row)) as PreferenceActivity
        val list = accounts.listView
        // her row: the enabled one (an account's category is not)
        assertTrue(waitFor { list.adapter?.count ?: 0 > 0 })
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as? Preference)?.isEnabled == true }
        summary?.let { assertEquals(it, (list.adapter.getItem(position) as Preference).summary) }
        list.performItemClick(list.adapter.getView(position, null, list), position, 0)
        return started(accounts)
    }

    private fun confirm(activity: Activity, code: String) {
        enter(activity, R.id.phone_code, code)
        click(activity, R.id.phone_step_button)
    }

    private fun shown(activity: Activity, id: Int) = activity.window.decorView.findViewById<View>(id)?.isShown == true

    /** dana's account as the stand-in keeps it, or null once it is gone. */
    private fun serverAccount(): Any? = (field(field(server, "store")!!, "accounts") as Map<*, *>)[DANA]

    private fun field(owner: Any, name: String): Any? = owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)

    private companion object {
        const val DANA = "dana@my.com"
        const val PHONE = "+79990005566"
        const val NEW_PHONE = "+79991112233"
    }
}
