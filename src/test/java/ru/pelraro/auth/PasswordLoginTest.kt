/*
 * Calls getAuthToken on the DEFAULT authentication strategy, with the login and password placed in
 * the options Bundle, and checks the Bundle it returns. A wrong password yields an error code and
 * no token. The right one yields the account name and a non-empty token. Both attempts use the
 * server inherited from StubServerTest.
 */
package ru.pelraro.auth

import android.accounts.AccountManager
import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.data.cmd.server.StubServerTest

/**
 * Sign-in with login and password, as MailLoginFragment runs it, against the mail server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PasswordLoginTest : StubServerTest() {

    private fun signIn(password: String): Bundle {
        val options = Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, "alice@pelraro.ru")
            putString(AccountManager.KEY_PASSWORD, password)
        }
        // RESULT_VISITOR is passed as the strategy's result visitor. The Bundle returned by
        // getAuthToken is what the test inspects.
        return Authenticator.createStrategy(Authenticator.Type.DEFAULT, "ru.pelraro", AuthStrategy.RESULT_VISITOR)
            .getAuthToken(context, MailAccount("alice@pelraro.ru", "com.my.mail"), "ru.pelraro", options)
    }

    @Test
    fun wrongPasswordIsRefusedAndTheRightOneGivesAToken() {
        val refused = signIn("wrong-pass")
        // The error message serves as the assertion's text, so a failing run shows why the login
        // was refused. The code itself must equal ERROR_CODE_BAD_AUTHENTICATION.
        assertEquals(refused.getString(AccountManager.KEY_ERROR_MESSAGE), AccountManager.ERROR_CODE_BAD_AUTHENTICATION, refused.getInt(AccountManager.KEY_ERROR_CODE))
        assertFalse(refused.containsKey(AccountManager.KEY_AUTHTOKEN))

        val accepted = signIn("Sunny-Lake-51")
        assertEquals("alice@pelraro.ru", accepted.getString(AccountManager.KEY_ACCOUNT_NAME))
        assertTrue(accepted.getString(AccountManager.KEY_AUTHTOKEN)!!.isNotEmpty())
    }
}
