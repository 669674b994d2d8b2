package ru.pelraro.stub.server

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.pelraro.data.cmd.server.PushSettingsRequest
import ru.pelraro.logic.pushfilters.FilterAccessor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.stub.server.MailStubHost.run
import ru.pelraro.util.push.RootPushSettings

/**
 * The device's push registration (the body RootPushSettings builds, in the running MailApplication)
 * kept by the mail server stand-in for the account (api/v1/push/settings, by PushSettingsRequest,
 * what SendPushSettingsCmd sends once the transport has a token); another account's registration
 * is refused.
 */
@RunWith(RobolectricTestRunner::class)
class MailStubPushTest {

    private val app = RuntimeEnvironment.getApplication()
    private val login = "alice@pelraro.ru"
    private lateinit var server: MailStubServer

    @Before
    fun startServer() {
        server = MailStubHost.start(app)
        MailStubHost.useClient(MailStubHost.signedClient(server, login, "Sunny-Lake-51"))
    }

    @After
    fun stopServer() {
        server.stop()
    }

    private fun register(account: String, token: String) = run(PushSettingsRequest(app, PushSettingsRequest.Params(login, null,
            RootPushSettings(app, false, account, token, FilterAccessor(false, emptyMap(), emptyMap())))))

    @Test
    fun theDevicesTokenIsRegisteredForTheAccountOnly() {
        assertTrue(register(login, "fcm-token-1") is CommandStatus.OK<*>)
        assertTrue(register(login, "fcm-token-2") is CommandStatus.OK<*>)
        val devices = server.store.accounts.getValue(login).pushDevices
        assertEquals(listOf("fcm-token-2"), devices.values.map { it.get("token").asString })
        assertEquals("android", devices.values.single().get("platform").asString)

        assertFalse(register("bob@pelraro.ru", "fcm-token-3") is CommandStatus.OK<*>)
        assertTrue(server.store.accounts.getValue("bob@pelraro.ru").pushDevices.isEmpty())
    }
}
