/*
 * Sends a GET request to api/v1/payment/letter/paycheck with merchant, receiver and amount as GET
 * parameters, and turns the JSON reply into a fee and a total price. The request uses the
 * TORNADO_MPOP authorization type and a TornadoDelegate. After execution, onPostExecuteRequest
 * passes the response to parseResponse, which builds the JSON object and hands field extraction to
 * parseResult. Any JSON error is logged and rethrown as a PostExecuteException.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.MailAuthorizationApiType
import ru.pelraro.serverapi.ServerCommandBase
import ru.pelraro.serverapi.ServerCommandBaseParams
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@UrlPath(pathSegments = ["api", "v1", "payment", "letter", "paycheck"])
@LogConfig(logLevel = Level.D, logTag = "PaymentCheckCommand")
class PaymentCheckCommand(context: Context,
                          params: PaymentCheckCommand.Params)
    : GetServerRequest<PaymentCheckCommand.Params, PaymentCheckCommand.Result>(context, params, null) {

    override @Throws(NetworkCommand.PostExecuteException::class)
    fun onPostExecuteRequest(resp: NetworkCommand.Response): Any {
        return parseResponse(resp)
    }

    override fun getApiType() = MailAuthorizationApiType.TORNADO_MPOP

    override fun getCustomDelegate(): NetworkCommand<Params, Result>.NetworkCommandBaseDelegate {
        return TornadoDelegate()
    }

    @Throws(NetworkCommand.PostExecuteException::class)
    protected fun parseResponse(resp: NetworkCommand.Response): Result {
        // A malformed reply, or a missing body, fee or amount_total key, surfaces here as a
        // JSONException and becomes a PostExecuteException tagged "json".
        try {
            return parseResult(JSONObject(resp.respString))
        } catch (e: JSONException) {
            LOG.e("Parsing json failed!", e)
            throw NetworkCommand.PostExecuteException("json", e)
        }

    }


    @Throws(JSONException::class)
    private fun parseResult(json: JSONObject): Result {
        // Both fields are read from the nested body object, e.g.
        // {"body":{"fee":"10","amount_total":"110"}} yields Result(feeAmount=10, totalPrice=110).
        val body = json.getJSONObject("body")

        val fee = body.getString("fee")
        val totalPrice = body.getString("amount_total")

        val result = PaymentCheckCommand.Result(fee, totalPrice)
        LOG.i("Result has been parsed: $result")
        return result
    }

    override fun toString() = params.toString()

    companion object {

        private val LOG = Log.getLog(PaymentCheckCommand::class.java)
    }

    data class Params(@field:Param(method = HttpMethod.GET, name = "merchant") val merchant: String,
                      @field:Param(method = HttpMethod.GET, name = "receiver") private val receiver: String,
                      @field:Param(method = HttpMethod.GET, name = "amount") private val amount: String,
                      private val account: String)
        : ServerCommandBaseParams(account, null)

    data class Result(
            val feeAmount: String,
            val totalPrice: String)
}
