/*
 * Starts a local MailStubServer before each test and stops it after. The test runs AuthCommand
 * with a wrong password against the server's token path and expects an IncorrectLoginDataException
 * that carries the server's error code and the original sign-in state.
 */
package com.vk.auth.api

import com.vk.api.sdk.VKApiConfig
import com.vk.auth.api.commands.AuthCommand
import com.vk.auth.main.VkAuthState
import com.vk.superapp.core.api.SuperappApiManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.stub.server.MailStubServer

/**
 * A sign-in with login and password through the superapp API manager, against the mail server
 * stand-in's token endpoint: a refused password comes back as incorrect login data.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AuthCommandTest {

    private lateinit var server: MailStubServer

    @Before
    fun startServer() {
        server = MailStubServer.start(0)
    }

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun refusedPasswordIsIncorrectLoginData() {
        val manager = SuperappApiManager(VKApiConfig(RuntimeEnvironment.getApplication()))
        val state = VkAuthState.byUsernamePassword("alice@pelraro.ru", "wrong-pass", null)
        // The token URL is built from the host the server reports, so the command talks only to
        // the local server.
        val command = AuthCommand(state, "http://${server.host}/api/v1/oauth2/token", null, 1, null, false)
        try {
            command.execute(manager)
            // Reached only if execute returns normally, that is, if the wrong password was
            // accepted.
            fail("a wrong password signed in")
        } catch (e: AuthExceptions.IncorrectLoginDataException) {
            assertEquals("invalid_credentials", e.authAnswer.error)
            // The exception keeps the state it was built from, so the typed login comes back
            // unchanged.
            assertEquals("alice@pelraro.ru", e.authState.authCredentials!!.username)
        }
    }
}
