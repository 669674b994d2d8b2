/*
 * Signs in a Google account against the test server in two steps: an OAuth token renewal and, if
 * it succeeds, the send-agent request. All results are gathered into one options Bundle that the
 * test then inspects. The renewal's login and token feed the second request. RESULT_VISITOR writes
 * the final outcome into the same bundle, so the two steps must run in this order.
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
import ru.pelraro.auth.request.BaseOAuthLoginRequest
import ru.pelraro.auth.request.GoogleOAuthLoginRequest
import ru.pelraro.auth.request.GoogleOauth2SendAgentRequest
import ru.pelraro.data.cmd.server.StubServerTest
import ru.pelraro.mailbox.cmd.CommandStatus

/**
 * Sign-in of a Google account with the refresh token AccountManager keeps, in the steps of
 * OAuthLoginRequests.googleLogin: the token renewal, then the send-agent request that opens the
 * mailbox's own session.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GoogleLoginTest : StubServerTest() {

    /**
     * Returns the options bundle unchanged except for what the steps add. A refused renewal
     * therefore gives an empty bundle.
     */
    private fun signIn(refreshToken: String): Bundle {
        val options = Bundle()
        val provider = AuthStrategy.SwaHostProvider(context, options)
        // AuthorizeTask.execute returns a CommandStatus. Only an OK status is unpacked, and its
        // data is the BaseOAuthLoginRequest.Result that holds the login and the access token.
        val renewal = AuthorizeTask.execute(GoogleOAuthLoginRequest(context, provider, refreshToken, null), options)
        if (renewal is CommandStatus.OK<*>) {
            val data = renewal.data as BaseOAuthLoginRequest.Result
            // The account name goes into options before the send-agent request is authorized with
            // the same bundle.
            options.putString(AccountManager.KEY_ACCOUNT_NAME, data.login)
            val agent = GoogleOauth2SendAgentRequest(context, provider, data.token)
            AuthorizeTask.authorize(agent, options)
            // The visitor copies the agent's outcome into options. For the accepted token this
            // adds the auth token and the refresh-token key the test reads.
            AuthStrategy.RESULT_VISITOR.visit(agent, options)
        }
        return options
    }

    @Test
    fun knownRefreshTokenOpensTheMailboxSessionAndAnUnknownOneIsRefused() {
        val accepted = signIn("google-refresh-eve")
        assertEquals("eve@gmail.com", accepted.getString(AccountManager.KEY_ACCOUNT_NAME))
        assertTrue(accepted.getString(AccountManager.KEY_AUTHTOKEN)!!.isNotEmpty())
        assertTrue(accepted.getString("ru.pelraro.oauth2.refresh")!!.isNotEmpty())

        val refused = signIn("google-refresh-unknown")
        // The refused renewal skips the send-agent step, so no auth token is ever written.
        assertFalse(refused.containsKey(AccountManager.KEY_AUTHTOKEN))
    }
}
