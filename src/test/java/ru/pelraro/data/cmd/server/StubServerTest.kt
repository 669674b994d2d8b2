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
 * The set-up the tests against the mail server stand-in share: the stand-in started for each test,
 * the network service as the app's start sets it (SetUpNetworkServiceFactory: a plain client), and
 * the stand-in stopped after it.
 */
abstract class StubServerTest {

    protected val context = RuntimeEnvironment.getApplication()
    protected lateinit var server: MailStubServer

    @Before
    fun startServer() {
        NetworkServiceFactory.Holder.set { OkHttpService(OkHttpClient()) }
        server = MailStubHost.start(context)
    }

    @After
    fun stopServer() {
        NetworkServiceFactory.Holder.set(null)
        server.stop()
    }
}
