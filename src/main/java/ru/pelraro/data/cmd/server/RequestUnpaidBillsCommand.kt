/*
 * Fetches the user's unpaid fine and bill counts with a GET request to api/v1/user/paymentdata,
 * authorized as TORNADO_MPOP. onPostExecuteRequest parses the JSON reply into a Result. Any JSON
 * error is rethrown as PostExecuteException. In onDone, if the status is OK and the command was
 * not cancelled, okData is cast to Result and the counts are stored under the account login.
 */
package ru.pelraro.data.cmd.server

import android.content.Context

import org.json.JSONException
import org.json.JSONObject

import ru.pelraro.logic.unpaidbills.UnpaidBillsStorage
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.MailAuthorizationApiType
import ru.pelraro.serverapi.ServerCommandEmailParams
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@UrlPath(pathSegments = ["api", "v1", "user", "paymentdata"])
@LogConfig(logLevel = Level.D, logTag = "RequestUnpaidBillsCommand")
class RequestUnpaidBillsCommand(context: Context, params: ServerCommandEmailParams) : GetServerRequest<ServerCommandEmailParams, RequestUnpaidBillsCommand.Result>(context, params) {
    /** Counts from the response; the fines count is absent when the server omits it. */
    data class Result(val finesCount: Int?, val billsCount: Int)

    companion object {
        private val log = Log.getLog(RequestUnpaidBillsCommand::class.java)
    }

    override fun onPostExecuteRequest(response: NetworkCommand.Response): Any {
        return parseResponse(response)
    }

    override fun getAuthorizationApiType(): MailAuthorizationApiType {
        return MailAuthorizationApiType.TORNADO_MPOP
    }

    @Throws(NetworkCommand.PostExecuteException::class)
    protected fun parseResponse(response : NetworkCommand.Response) : Result {
        try {
            val body = JSONObject(response.getResponseBody())
            val json = body.getJSONObject("body")
            // The fines key is optional, so a missing key gives null, while a missing or
            // non-integer unpaid_bills makes getInt throw. For example,
            // {"body":{"unpaid_bills":3}} yields Result(null, 3).
            val finesCount = if (json.has("unpaid_fines")) json.getInt("unpaid_fines") else null
            val billsCount = json.getInt("unpaid_bills")
            log.i("Got result: fines=$finesCount, bills=$billsCount")
            return Result(finesCount, billsCount)
        } catch (e: JSONException) {
            log.e("Failed to parse response!", e)
            throw NetworkCommand.PostExecuteException(e)
        }
    }

    override fun onDone() {
        super.onDone()
        // Saving only on an OK status that was not cancelled keeps failed or aborted requests from
        // overwriting the stored counts.
        if (statusOK() && !isCancelled) {
            val result: Result = okData as Result
            saveResult(result)
        }
    }

    private fun saveResult(result : Result) {
        val login = (params as ServerCommandEmailParams).login
        // A null or blank login leaves no key to store the counts under, so the result is dropped
        // with a warning.
        if (login == null || login.isBlank()) {
            log.w("Account must not be empty!")
            return
        }
        val unpaidBillsStorage = UnpaidBillsStorage(context)
        unpaidBillsStorage.setUnpaidCounts(login, result.finesCount, result.billsCount)
    }
}
