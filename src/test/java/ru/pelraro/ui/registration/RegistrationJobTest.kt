package ru.pelraro.ui.registration

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.pelraro.host.StandInJobTest
import ru.pelraro.host.ShadowAccountAuthenticatorHost
import ru.pelraro.host.texts
import ru.pelraro.host.waitFor
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.registration.ui.RegistrationConfirmActivity
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.auth.MailRuLoginActivity
import ru.pelraro.ui.fragments.adapter.EndlessRegularAdapter

/**
 * Registration of a new mailbox from a start with no account: the sign-in form's create-a-mailbox
 * link opens the registration form (MailRuRegistrationActivity), whose Next checks the address on
 * the stand-in and opens the confirmation (the phone and the code sent to it); the new mailbox is
 * then signed in and the splash opens its (empty) inbox.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAccountAuthenticatorHost::class])
class RegistrationJobTest : StandInJobTest() {

    @Test
    fun aNewMailboxIsRegisteredSignedInAndItsEmptyInboxShown() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val signIn = signInScreen(splash)
        val (form, formIntent) = registrationForm(signIn)
        fillForm(form, "carol", "Bright-Hill-84")
        click(form, R.id.reg_next)

        val (confirm, confirmIntent) = next(form, RegistrationConfirmActivity::class.java)
        enter(confirm, R.id.phone, "+7 916 123-45-67")
        click(confirm, R.id.reg_send_code)
        assertTrue(waitFor { view<View>(confirm, R.id.code_view).isShown })
        // a wrong code is refused on the code's field
        enter(confirm, R.id.code, "1111")
        click(confirm, R.id.reg_confirm)
        assertTrue(waitFor { view<View>(confirm, R.id.code_view).isActivated })
        assertFalse(confirm.isFinishing)
        enter(confirm, R.id.code, "4567")
        click(confirm, R.id.reg_confirm)
        assertTrue(waitFor { confirm.isFinishing })

        val account = Account(CAROL, "com.my.mail")
        assertEquals(listOf(CAROL), AccountManager.get(app).getAccountsByType("com.my.mail").map { it.name })
        assertNotNull(AccountManager.get(app).peekAuthToken(account, "ru.pelraro.oauth2.access"))
        // the answers go back: the confirmation's to the form, the form's to the sign-in screen
        val confirmResult = shadowOf(confirm)
        shadowOf(form).receiveResult(confirmIntent, confirmResult.resultCode, confirmResult.resultIntent)
        assertTrue(form.isFinishing)
        shadowOf(signIn).receiveResult(formIntent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        assertTrue(signIn.isFinishing)

        assertEquals(CAROL, CommonDataManager.from(app).getCurrentLogin())
        val mailbox = open(splash)
        assertEquals(SlideStackActivity::class.java, mailbox.javaClass)
        assertTrue(waitFor { CommonDataManager.from(app).getMailCache().foldersCache.getById(0) != null })
        // the inbox's load answered: the list's endless adapter dropped its pending (loading) row,
        // which it shows until the load says the folder has no more; no row is left, no letter
        val list = view<RecyclerView>(mailbox, R.id.recycler_view)
        assertTrue(waitFor { (list.adapter as EndlessRegularAdapter<*>).run { itemCount == wrappedAdapter.itemCount } })
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test
    fun aTakenAddressIsSaidOnItsFieldWithTheFreeAddresses() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val (form, _) = registrationForm(signInScreen(splash))
        fillForm(form, "alice", "Bright-Hill-84")
        click(form, R.id.reg_next)

        val suggestions = view<android.view.ViewGroup>(form, R.id.email_suggestions)
        assertTrue(waitFor { view<View>(form, R.id.login_view).isActivated && texts(suggestions).contains("carol.pine@pelraro.ru") })
        assertTrue(texts(form).contains(app.getString(R.string.email_already_exists)))
        assertFalse(texts(suggestions).contains(ALICE))
        assertFalse(startedForResult(form).any { it.action == app.getString(R.string.action_signup_confirm) })

        // a free address taken from the list
        suggestions.getChildAt(texts(suggestions).indexOf("carol.pine@pelraro.ru")).performClick()
        assertEquals("carol.pine", view<EditText>(form, R.id.login).text.toString())
    }

    /** The server's refusal of a field the form holds goes back to the form, on that field. */
    @Test
    fun aPasswordTheServerRefusesIsSaidOnItsFieldInTheForm() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val (form, _) = registrationForm(signInScreen(splash))
        fillForm(form, "carol", "carol-2024")
        click(form, R.id.reg_next)
        val (confirm, confirmIntent) = next(form, RegistrationConfirmActivity::class.java)
        enter(confirm, R.id.phone, "+79161234567")
        click(confirm, R.id.reg_send_code)
        assertTrue(waitFor { confirm.isFinishing })

        shadowOf(form).receiveResult(confirmIntent, shadowOf(confirm).resultCode, shadowOf(confirm).resultIntent)
        assertTrue(view<View>(form, R.id.password_view).isActivated)
        assertTrue(texts(form).contains(app.getString(R.string.reg_error_password_like_login)))
        assertFalse(form.isFinishing)
        assertEquals(0, AccountManager.get(app).getAccountsByType("com.my.mail").size)
    }

    private fun fillForm(form: Activity, login: String, password: String) {
        enter(form, R.id.first_name, "Carol")
        enter(form, R.id.last_name, "Pine")
        view<RadioButton>(form, R.id.female).isChecked = true
        enter(form, R.id.login, login)
        enter(form, R.id.password, password)
    }

    /** The sign-in screen that the start opens, on the mail service's form. */
    private fun signInScreen(splash: Activity): MailRuLoginActivity {
        val signIn = open(splash) as MailRuLoginActivity
        val services = view<ListView>(signIn, R.id.service_chooser_list)
        services.performItemClick(services.getChildAt(0), 0, 0)
        assertTrue(waitFor { signIn.window.decorView.findViewById<View>(R.id.add_account_container)?.isShown == true })
        return signIn
    }

    /** The registration form that the sign-in form's create-a-mailbox link opens. */
    private fun registrationForm(signIn: Activity): Pair<Activity, Intent> {
        click(signIn, R.id.add_account_container)
        return next(signIn, MailRuRegistrationActivity::class.java)
    }

    /** The activity that [from] starts for a result (the manifest's for its action), and its intent. */
    private fun <T : Activity> next(from: Activity, expected: Class<T>): Pair<Activity, Intent> {
        var next: Intent? = null
        assertTrue(waitFor {
            next = startedForResult(from).firstOrNull { app.packageManager.resolveActivity(it, 0)?.activityInfo?.name == expected.name }
            next != null
        })
        return Robolectric.buildActivity(expected, Intent(next)).setup().get() to next!!
    }

    /** The intents started for a result so far (the host's queue, which all activities share). */
    private fun startedForResult(from: Activity): List<Intent> =
        generateSequence { shadowOf(from).nextStartedActivityForResult?.intent }.toList()

    private fun open(from: Activity): Activity {
        var next: Intent? = null
        assertTrue(waitFor { shadowOf(from).nextStartedActivity?.also { next = it } != null })
        val name = next!!.component?.className ?: app.packageManager.resolveActivity(next!!, 0)!!.activityInfo.name
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(name) as Class<Activity>, next).setup().get()
    }

    private fun <V : View> view(activity: Activity, id: Int): V = activity.window.decorView.findViewById<V>(id)!!

    private fun enter(activity: Activity, id: Int, text: String) = view<EditText>(activity, id).setText(text)

    private fun click(activity: Activity, id: Int) {
        view<View>(activity, id).performClick()
    }

    private companion object {
        const val CAROL = "carol@pelraro.ru"
        const val ALICE = "alice@pelraro.ru"
    }
}
