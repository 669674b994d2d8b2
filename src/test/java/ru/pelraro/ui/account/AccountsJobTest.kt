package ru.pelraro.ui.account

import android.accounts.AccountManager
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.facebook.internal.FacebookInitProvider
import com.my.mail.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.pelraro.host.stopSignedIn
import ru.pelraro.host.ShadowAccountAuthenticatorHost
import ru.pelraro.host.idle
import ru.pelraro.host.listTexts
import ru.pelraro.host.waitFor
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.stub.server.MailStubHost
import ru.pelraro.stub.server.MailStubServer
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.auth.MailRuLoginActivity
import ru.pelraro.ui.fragments.mailbox.AccountsDrawer

/**
 * Two accounts on the device (bob signed in first, then alice, who is current): the accounts drawer
 * of the mailbox screen lists both, picking bob there shows his inbox; signing out (the drawer's
 * sign-out row and its confirmation) removes the current account and leaves the other current, and
 * signing out the last one goes back to the start, whose splash asks to sign that account in again:
 * the sign-in screen opens for that login.
 */
@RunWith(RobolectricTestRunner::class)
class AccountsJobTest {

    private val app = RuntimeEnvironment.getApplication()
    private val dataManager get() = CommonDataManager.from(app)
    private lateinit var server: MailStubServer

    @Before
    fun signInTwoAccounts() {
        // As the device does at the process start (the sign-out dialog reads RequestCode).
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.my.mail.FacebookInitProvider")
        server = MailStubHost.start(app)
        MailStubHost.signIn(app, BOB, "bob-pass-22")
        MailStubHost.signIn(app, ALICE, "Sunny-Lake-51")
        waitFor { dataManager.getMailCache().foldersCache.getById(0) != null }
    }

    @After
    fun stopServer() {
        stopSignedIn(app, server)
    }

    @Test
    fun bothAccountsAreListedAndPickingTheOtherShowsItsInbox() {
        val activity = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        assertTrue(waitFor { listTexts(activity).contains("Your water bill") })

        val accounts = openDrawer(activity).requireView().findViewById<RecyclerView>(R.id.accounts_recycler)!!
        fun items() = (0 until accounts.childCount).map { accounts.getChildAt(it) }
        // the drawer lists the accounts as its loader delivers them
        assertTrue(waitFor { items().mapNotNull { it.getTag(R.id.tag_account_login) as? String }.filter { "@" in it }.toSet() == setOf(ALICE, BOB) })
        // a tap counts once the drawer has laid out the loader's last delivery
        fun bob() = items().firstOrNull { it.getTag(R.id.tag_account_login) == BOB && accounts.getChildAdapterPosition(it) != RecyclerView.NO_POSITION }
        assertTrue(waitFor { bob() != null })
        bob()!!.performClick()

        assertTrue(waitFor { listTexts(activity).contains("Money for the tickets") })
        assertEquals(BOB, dataManager.getCurrentLogin())
        assertFalse(listTexts(activity).contains("Your water bill"))
    }

    @Test
    @Config(shadows = [ShadowAccountAuthenticatorHost::class])
    fun signingOutLeavesTheOtherAccountAndTheLastGoesBackToTheStart() {
        val activity = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        assertTrue(waitFor { listTexts(activity).contains("Your water bill") })

        signOut(activity)
        assertEquals(listOf(BOB), accountManagerLogins())
        assertEquals(listOf(BOB), dataManager.getAccounts().map { it.login })
        assertTrue(waitFor { listTexts(activity).contains("Money for the tickets") })
        assertFalse(activity.isFinishing)

        signOut(activity)
        assertEquals(emptyList<String>(), accountManagerLogins())
        assertEquals(emptyList<String>(), dataManager.getAccounts().map { it.login })
        assertTrue(activity.isFinishing)
        val start = shadowOf(activity).nextStartedActivity
        assertEquals(SplashScreenActivity::class.java.name, start.component!!.className)
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, start).setup().get()
        // The splash's logout branch asks the account manager to sign the leaving account in again:
        // the app's authenticator names the sign-in screen, for that login as an existing account.
        var next: Intent? = null
        assertTrue(waitFor { shadowOf(splash).nextStartedActivity?.also { next = it } != null })
        assertEquals(MailRuLoginActivity::class.java.name, app.packageManager.resolveActivity(next!!, 0)!!.activityInfo.name)
        assertEquals(BOB, next!!.getStringExtra("add_account_login"))
        assertTrue(next!!.getBooleanExtra("is_login_existing_account", false))
        val signIn = Robolectric.buildActivity(MailRuLoginActivity::class.java, next).setup().get()
        assertTrue(signIn.window.decorView.findViewById<View>(R.id.service_chooser_list)!!.isShown)
    }

    /** Opens the accounts drawer, as the bottom bar's account does. */
    private fun openDrawer(activity: SlideStackActivity): AccountsDrawer {
        activity.showAccountsDrawer()
        idle(200)
        return activity.supportFragmentManager.findFragmentByTag("account_drawer") as AccountsDrawer
    }

    /**
     * The drawer's sign-out row, then OK in its dialog; waits until the account has left (the
     * profile is deleted after the switch, in the sign-out's background part).
     */
    private fun signOut(activity: SlideStackActivity) {
        val list = openDrawer(activity).requireView().findViewById<ListView>(R.id.account_settings_list)!!
        val label = app.getString(R.string.option_logout)
        val row = (0 until list.adapter.count).first { list.adapter.getItem(it)?.toString() == label }
        list.performItemClick(list.adapter.getView(row, null, list), row, 0)
        idle(200)
        val dialog = activity.supportFragmentManager.findFragmentByTag("ExitDialog") as DialogFragment
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val leaving = dataManager.getCurrentLogin()
        assertTrue(waitFor {
            dataManager.getCurrentLogin() != leaving && leaving !in accountManagerLogins() && dataManager.getAccounts().none { it.login == leaving }
        })
    }

    private fun accountManagerLogins() = AccountManager.get(app).getAccountsByType("com.my.mail").map { it.name }

    private companion object {
        const val ALICE = "alice@pelraro.ru"
        const val BOB = "bob@pelraro.ru"
    }
}
