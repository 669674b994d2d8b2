/*
 * Runs CancelMoneyTransferRequest against the stub server, signed in by the shared base class. It
 * checks only whether the returned status is CommandStatus.OK.
 */
package ru.pelraro.data.cmd.server

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelectors

/**
 * The cancel of a letter's money transfer (api/v1/payment/letter/cancel) by the mail server
 * stand-in, sent by CancelMoneyTransferRequest.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CancelMoneyTransferRequestTest : SignedStubServerTest() {

    /**
     * Cancels one transaction id for the signed-in account. getOrThrow rethrows a failed
     * execution, and the item is cast to CommandStatus.
     */
    private fun cancel(transactionId: String): CommandStatus<*> =
        CancelMoneyTransferRequest(context, CancelMoneyTransferRequest.Params("alice@pelraro.ru", transactionId))
            .execute(ExecutorSelectors.immediateSelector()).getOrThrow() as CommandStatus<*>

    @Test
    fun aTransferOfTheAccountIsCancelledAndAnUnknownOneIsNot() {
        assertTrue(cancel("tr-7001") is CommandStatus.OK<*>)
        // An id with no transfer on the stub server comes back as a status other than OK, not as
        // an exception.
        assertFalse(cancel("tr-0000") is CommandStatus.OK<*>)
    }
}
