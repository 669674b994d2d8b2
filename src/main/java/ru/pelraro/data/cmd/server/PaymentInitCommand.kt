/*
 * Starts a payment for a letter with a POST request and accepts the result only when the response
 * body reports a successful transaction. Responses go first through a custom processor, which
 * reads the status code. Code 102 is sent to the custom delegate's onError, which turns it into a
 * wait-and-retry status. Any other code goes to the base processor. After the request,
 * onPostExecuteRequest checks the body's transaction_status. The request fields come from
 * Params.Main, whose createParams leaves out every null or blank value.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import org.apache.http.NameValuePair
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.ParamNameValuePair
import ru.pelraro.network.ResponseProcessor
import ru.pelraro.network.ServerApi
import ru.pelraro.network.ServerParamsFactory
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.MailAuthorizationApiType
import ru.pelraro.serverapi.MailCommandStatus
import ru.pelraro.serverapi.PostServerRequest
import ru.pelraro.serverapi.ServerCommandBase
import ru.pelraro.serverapi.ServerCommandBaseParams
import ru.pelraro.serverapi.TornadoResponseProcessor
import ru.pelraro.serverapi.WithSampling
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@UrlPath(pathSegments = ["api", "v1", "payment", "letter", "init"])
@LogConfig(logTag = "PaymentInitCommand", logLevel = Level.D)
@WithSampling
class PaymentInitCommand(context: Context, params: Params)
    : PostServerRequest<PaymentInitCommand.Params, Unit>(context, params) {

    /**
     * Runs after the request has finished, so a response whose transaction is not "success" still
     * ends in a PostExecuteException.
     */
    override fun onPostExecuteRequest(response: NetworkCommand.Response) {
        checkTransactionStatus(response)
    }

    override fun getAuthorizationApiType() = MailAuthorizationApiType.TORNADO_MPOP

    override fun getResponseProcessor(response: NetworkCommand.Response?, api: ServerApi<*>?,
        delegate: NetworkCommand<Params, Unit>.NetworkCommandBaseDelegate?): ResponseProcessor {
        // Replaces the base processing only for code 102, so the wait-and-retry branch in the
        // custom delegate's onError can be reached.
        return object : TornadoResponseProcessor(response, delegate) {
            override fun process(): CommandStatus<*> {
                val status = this.delegate.getResponseStatus(this.response.respString)
                val code = Integer.parseInt(status)
                // 102: the server asks to wait and retry, handled by the delegate's onError
                return if (code == 102) {
                    this.delegate.onError(this.response)
                } else {
                    super.process()
                }
            }
        }
    }

    /**
     * The processor above calls this delegate's onError for code 102, and other error paths may
     * call it too, so it reads the status code again instead of assuming 102.
     */
    override fun getCustomDelegate() = object : ServerCommandBase<Params, Unit>.TornadoDelegate() {
        override fun onError(resp: NetworkCommand.Response): CommandStatus<*> {

            val status = getResponseStatus(resp.respString)
            val code = Integer.parseInt(status)
            if (code == 102) {
                try {
                    val body = JSONObject(resp.respString).getJSONObject("body")
                    // The uid and retry_after from the body are passed to the caller, which can
                    // use them to retry later.
                    return MailCommandStatus.WAIT_AND_RETRY(body.getString("uid"), body.getLong("retry_after"))
                } catch (e: JSONException) {
                    log.e("Failed to parse response", e)
                }
            }
            // Used for every code other than 102, and for a 102 whose body could not be parsed.
            return super.onError(resp)
        }
    }

    @Throws(PostExecuteException::class)
    protected fun checkTransactionStatus(resp: NetworkCommand.Response): Unit {

        try {

            val body = JSONObject(resp.respString).getJSONObject("body")
            // optString returns an empty string when the field is absent, so a missing status also
            // fails the check below.
            val transactionStatus = body.optString("transaction_status")

            if (transactionStatus != "success") {
                throw PostExecuteException("Transaction status is not success! Actual: $transactionStatus")
            }
        } catch (e: JSONException) {

            log.e("Parsing json failed", e)
            // Malformed JSON is rethrown as PostExecuteException, so callers only need to handle
            // one exception type from this check.
            throw PostExecuteException("json", e)
        }
    }

    override fun toString(): String {
        return this.params.toString()
    }

    /**
     * The main field is annotated as a complex POST parameter, so its createParams output becomes
     * the request body fields.
     */
    class Params(
        @field:Param(method = HttpMethod.POST, type = Param.Type.COMPLEX_OBJECT)
        private val main: Main?,
        login: String
    ) : ServerCommandBaseParams(login, null) {

        companion object {

            /**
             * Only uid gets a value. The empty strings and nulls are all skipped by createParams,
             * so create("abc", login) sends just uid=abc.
             */
            fun create(uid: String, login: String): Params {
                return Params(Main(null, "", "", "", uid, "", "", null), login)
            }
        }

        data class Main(
            private val token: String?,
            private val merchant: String?,
            private val receiver: String?,
            private val amount: String?,
            private val uid: String?,
            val messageId: String?,
            val paymentId: String?,
            val mailProxyVars: MailProxyVars?
        ) : ServerParamsFactory {

            /**
             * Adds pairs in a fixed order. Each one is added only when its value is non-null and
             * not blank, so unset fields never reach the server as empty values.
             */
            override fun createParams(): List<NameValuePair> {
                val params = mutableListOf<NameValuePair>()

                // The token is not sent directly. It is wrapped together with token_type "android"
                // in a JSON string under apay_tokens_info.
                if (!token.isNullOrBlank()) {
                    val json = JSONObject()
                    json.put("token", token)
                    json.put("token_type", "android")
                    params += ParamNameValuePair("apay_tokens_info", json.toString())
                }

                if (!merchant.isNullOrBlank()) {
                    params += ParamNameValuePair("merchant", merchant)
                }
                if (!receiver.isNullOrBlank()) {
                    params += ParamNameValuePair("receiver", receiver)
                }
                if (!amount.isNullOrBlank()) {
                    params += ParamNameValuePair("amount", amount)
                }
                if (!uid.isNullOrBlank()) {
                    params += ParamNameValuePair("uid", uid)
                }
                if (!paymentId.isNullOrBlank()) {
                    params += ParamNameValuePair("payment_id", paymentId)
                }
                // Builds merchant_param as JSON, for example
                // {"mail_proxy_vars":{"from":..,"payed_from_client":"android"},"uidl":messageId}.
                // messageId is only read here, so it is dropped when mailProxyVars is null.
                if (mailProxyVars != null) {
                    val json = JSONObject()
                    if (!mailProxyVars.from.isBlank()) {
                        json.put("from", mailProxyVars.from)
                    }
                    if (!mailProxyVars.subject.isBlank()) {
                        json.put("subject", mailProxyVars.subject)
                    }
                    if (!mailProxyVars.dateInSeconds.isBlank()) {
                        json.put("date", mailProxyVars.dateInSeconds)
                    }
                    json.put("payed_from_client", "android")
                    val merchantParam = JSONObject()
                    merchantParam.put("mail_proxy_vars", json)
                    if (!messageId.isNullOrBlank()) {
                        merchantParam.put("uidl", messageId)
                    }
                    params += ParamNameValuePair("merchant_param",
                        merchantParam.toString())
                }

                return params
            }
        }

        /**
         * Compared by value on all three fields, so two instances with the same strings are equal.
         */
        class MailProxyVars(val from: String, val subject: String, val dateInSeconds: String) {

            override fun equals(other: Any?): Boolean {
                if (this === other) return true

                if (other !is MailProxyVars) return false

                if (from != other.from) return false
                if (subject != other.subject) return false
                if (dateInSeconds != other.dateInSeconds) return false

                return true
            }

            override fun hashCode(): Int {
                // Combines the same three fields that equals compares, so equal instances get
                // equal hash codes.
                var result = from.hashCode()
                result = 31 * result + subject.hashCode()
                result = 31 * result + dateInSeconds.hashCode()
                return result
            }

            override fun toString(): String {
                return "MailProxyVars(from=$from, subject=$subject, dateInSeconds=$dateInSeconds)"
            }
        }
    }

    companion object {
        /**
         * A single logger shared by all instances, used by the delegate and by the transaction
         * check.
         */
        private val log = Log.getLog(PaymentInitCommand::class.java)
    }

}
