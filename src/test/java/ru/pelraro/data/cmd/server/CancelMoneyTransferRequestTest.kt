package ru.pelraro.data.cmd.server

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.network.service.NetworkServiceFactory
import ru.pelraro.network.service.OkHttpService
import ru.pelraro.stub.server.MailStubHost
import ru.pelraro.stub.server.MailStubServer

/**
 * The cancel of a letter's money transfer (api/v1/payment/letter/cancel) by the mail server
 * stand-in, sent by CancelMoneyTransferRequest.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CancelMoneyTransferRequestTest {

    private val context = RuntimeEnvironment.getApplication()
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

    private fun cancel(transactionId: String): CommandStatus<*> =
        CancelMoneyTransferRequest(context, CancelMoneyTransferRequest.Params("alice@pelraro.ru", transactionId))
            .execute(ExecutorSelectors.immediateSelector()).getOrThrow() as CommandStatus<*>

    @Test
    fun aTransferOfTheAccountIsCancelledAndAnUnknownOneIsNot() {
        assertTrue(cancel("tr-7001") is CommandStatus.OK<*>)
        assertFalse(cancel("tr-0000") is CommandStatus.OK<*>)
    }
}
