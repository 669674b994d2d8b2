/*
 * Sends one POST to the payment cancel path with the transaction id of a money transfer attached
 * to a letter. Nothing is read back from the answer.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.PostServerRequest
import ru.pelraro.serverapi.ServerCommandEmailParams

/**
 * Cancels on the server a money transfer attached to a letter, by its transaction id.
 */
@UrlPath(pathSegments = ["api", "v1", "payment", "letter", "cancel"])
class CancelMoneyTransferRequest(context: Context, params: Params)
    : PostServerRequest<CancelMoneyTransferRequest.Params, Unit>(context, params) {

    /**
     * The answer body is ignored, so the command's data is Unit.
     */
    override fun onPostExecuteRequest(response: NetworkCommand.Response) {
    }

    /**
     * Carries only the login; the second argument of the email params is null. The transaction id
     * is sent as the POST field transaction_id.
     */
    class Params(login: String,
                 @field:Param(method = HttpMethod.POST, name = "transaction_id") val transactionId: String)
        : ServerCommandEmailParams(login, null)
}
