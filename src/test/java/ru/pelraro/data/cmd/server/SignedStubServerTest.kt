package ru.pelraro.data.cmd.server

import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import ru.pelraro.network.service.NetworkServiceFactory
import ru.pelraro.network.service.OkHttpService
import ru.pelraro.stub.server.MailStubHost
import ru.pelraro.stub.server.MailStubServer

/**
 * The set-up the server request and stand-in tests share: the mail server stand-in started for each test, with
 * the network service signed in as alice@pelraro.ru, and stopped after it.
 */
abstract class SignedStubServerTest {

    protected val context = RuntimeEnvironment.getApplication()
    protected lateinit var server: MailStubServer
    /** The client signed in as alice@pelraro.ru, which the network service sends through. */
    protected lateinit var client: OkHttpClient

    @Before
    fun startServer() {
        MailStubHost.initFirebase(context)
        server = MailStubHost.start(context)
        client = MailStubHost.signedClient(server, "alice@pelraro.ru", "Sunny-Lake-51")
        NetworkServiceFactory.Holder.set { OkHttpService(client) }
    }

    @After
    fun stopServer() {
        NetworkServiceFactory.Holder.set(null)
        server.stop()
    }
}
