package ru.pelraro.data.cmd.server

import okhttp3.OkHttpClient
import org.junit.Before
import ru.pelraro.network.service.NetworkServiceFactory
import ru.pelraro.network.service.OkHttpService
import ru.pelraro.stub.server.MailStubHost

/**
 * The set-up the server request and stand-in tests share: the stand-in of [StubServerTest], with
 * the network service signed in as alice@pelraro.ru.
 */
abstract class SignedStubServerTest : StubServerTest() {

    /** The client signed in as alice@pelraro.ru, which the network service sends through. */
    protected lateinit var client: OkHttpClient

    @Before
    fun signInAlice() {
        MailStubHost.initFirebase(context)
        client = MailStubHost.signedClient(server, "alice@pelraro.ru", "Sunny-Lake-51")
        NetworkServiceFactory.Holder.set { OkHttpService(client) }
    }
}
