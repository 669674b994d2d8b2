package ru.pelraro.data.cmd.server

import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import ru.pelraro.network.service.NetworkServiceFactory
import ru.pelraro.network.service.OkHttpService
import ru.pelraro.stub.server.MailStubHost
import ru.pelraro.stub.server.MailStubServer

/**
 * The set-up the server request tests share: the mail server stand-in started for each test, with
 * the network service signed in as alice@pelraro.ru, and stopped after it.
 */
abstract class SignedStubServerTest {

    protected val context = RuntimeEnvironment.getApplication()
    private lateinit var server: MailStubServer

    @Before
    fun startServer() {
        MailStubHost.initFirebase(context)
        server = MailStubHost.start(context)
        val client = MailStubHost.signedClient(server, "alice@pelraro.ru", "Sunny-Lake-51")
        NetworkServiceFactory.Holder.set { OkHttpService(client) }
    }

    @After
    fun stopServer() {
        NetworkServiceFactory.Holder.set(null)
        server.stop()
    }
}
