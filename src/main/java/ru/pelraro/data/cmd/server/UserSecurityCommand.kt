/*
 * Fetches the account's security state with a GET and checks that its body parses. It then stores
 * the body's JSON text in the account manager under KEY_SECURITY_INFO, for the login the params
 * name. UserSecurity.parse later reads that stored text back into the password flag and the counts
 * of verified extra addresses and phones.
 */
package ru.pelraro.data.cmd.server

import android.accounts.Account
import android.content.Context
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.auth.Authenticator
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.ServerCommandEmailParams
import ru.pelraro.util.log.Log

/**
 * Loads the account's security state (whether the password must change, its confirmed extra
 * addresses and phones) and keeps it in the account's data, where the markdown variables read it.
 */
@UrlPath(pathSegments = ["api", "v1", "user", "security"])
class UserSecurityCommand(context: Context, params: ServerCommandEmailParams) :
        GetServerRequest<ServerCommandEmailParams, String>(context, params) {

    override fun onPostExecuteRequest(response: NetworkCommand.Response): String {
        try {
            val body = JSONObject(response.respString).getJSONObject("body")
            // The parse here only validates the body. A body that parse cannot read makes it
            // return null, and that null becomes a failure here, so nothing is stored.
            UserSecurity.parse(body.toString()) ?: throw JSONException("Bad security info")
            // The account is found by the params' login and a fixed account type. The same text
            // that is stored is also returned as the command's result.
            Authenticator.getAccountManagerWrapper(context)
                    .setUserData(Account(params.login, "com.my.mail"), KEY_SECURITY_INFO, body.toString())
            return body.toString()
        } catch (e: JSONException) {
            throw NetworkCommand.PostExecuteException(e)
        }
    }

    class UserSecurity(val needChangePassword: Boolean, val validEmailsCount: Int, val validPhonesCount: Int) {

        companion object {
            private val LOG = Log.getLog(UserSecurity::class.java)

            /**
             * Null when the stored text is not a security answer.
             */
            @JvmStatic
            fun parse(json: String?): UserSecurity? = try {
                // need_pass_change is required. The two arrays are optional, and a missing array
                // counts as zero.
                val body = JSONObject(json ?: "")
                UserSecurity(body.getBoolean("need_pass_change"),
                        countVerified(body.optJSONArray("extra_emails")),
                        countVerified(body.optJSONArray("phones")))
            } catch (e: JSONException) {
                LOG.e("Unable to parse security info", e)
                null
            }

            /**
             * Counts the entries whose verified flag is true. A null array gives the range 0 until
             * 0, so the !! is never reached. For example, [{verified:true},{},{verified:false}]
             * gives 1.
             */
            private fun countVerified(items: JSONArray?): Int =
                    (0 until (items?.length() ?: 0)).count { items!!.getJSONObject(it).optBoolean("verified") }
        }
    }

    companion object {
        const val KEY_SECURITY_INFO = "account_key_security_info"
    }
}
