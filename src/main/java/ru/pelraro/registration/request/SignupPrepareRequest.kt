/*
 * Sends the signup prepare POST with the bind token and the mobile-app header. It turns the JSON
 * reply into a signup token plus the social profile fields already known. The custom delegate
 * takes the response status from the raw body. onPostExecuteRequest parses the "body" object into
 * a Response.
 */
package ru.pelraro.registration.request

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.auth.bind.SocialLoginInfoHolder
import ru.pelraro.auth.request.PostRequest
import ru.pelraro.data.cmd.server.JsonStatusResponseProcessor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.HostProviderAnnotation
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.ResponseProcessor
import ru.pelraro.network.ServerApi
import ru.pelraro.network.UrlPath
import ru.pelraro.registration.request.SocialAuthKnownFields.Birthday
import ru.pelraro.registration.request.SocialAuthKnownFields.KnownFieldValues
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@HostProviderAnnotation(key = "account", defaultSchemeName = "string/account_def_scheme", defaultHostName = "string/account_def_host")
@UrlPath(pathSegments = ["api", "v1", "user", "signup", "prepare"])
@LogConfig(logTag = "SignupPrepareRequest", logLevel = Level.V)
class SignupPrepareRequest(context: Context): PostRequest<SignupPrepareRequest.Params, SignupPrepareRequest.Response>(
    context,
    Params(mobileAppHeader = context.getString(ru.pelraro.Authenticator.R.string.auth_csrf_header))
) {

    class Response(
        val signupToken: String,
        val knownFields: SocialAuthKnownFields
    )

    override fun getResponseProcessor(
        response: NetworkCommand.Response,
        api: ServerApi<out NetworkCommand<*, *>>?,
        delegate: NetworkCommand<Params, Response>.NetworkCommandBaseDelegate
    ): ResponseProcessor {
        return JsonStatusResponseProcessor(response, delegate)
    }

    override fun onPostExecuteRequest(resp: NetworkCommand.Response) : Response {
        // Throws JSONException if the reply is not JSON or has no "body" object.
        val j = JSONObject(resp.respString).getJSONObject("body")

        val fieldsToHide = arrayListOf<String>()
        // Stays at its defaults, with empty names and a 1/1/1900 birthday, when
        // known_fields_values is absent.
        var fieldValues = KnownFieldValues()

        val knownFieldsJArray = j.optJSONArray("known_fields")
        // A field is hidden when it is listed in known_fields but has no entry in
        // known_fields_values. For example, known_fields [first_name, phone] with values
        // {first_name: A} hides only phone. Without a values object, nothing is hidden.
        if (knownFieldsJArray != null) {
            for (i in 0 until knownFieldsJArray.length()) {
                val fieldValuesJObject = j.optJSONObject("known_fields_values")
                if (fieldValuesJObject != null) {
                    val fieldNameInUse = knownFieldsJArray.get(i).toString()
                    if (!fieldValuesJObject.has(fieldNameInUse) ) {
                        fieldsToHide.add(fieldNameInUse)
                    }
                }
            }
        }
        val fieldValuesJObject = j.optJSONObject("known_fields_values")
        if (fieldValuesJObject != null) {
            // Missing names and a missing gender become empty strings.
            val firstName = fieldValuesJObject.optString("first_name", "")
            val lastName = fieldValuesJObject.optString("last_name", "")
            val gender = fieldValuesJObject.optString("gender", "")

            var birthday = Birthday()
            val birthdayJObject = fieldValuesJObject.optJSONObject("birthday")
            // Each missing birthday part falls back on its own, so {month: 5} gives day 1, month
            // 5, year 1900.
            if (birthdayJObject != null) {
                birthday = Birthday(
                    birthdayJObject.optInt("day", 1),
                    birthdayJObject.optInt("month", 1),
                    birthdayJObject.optInt("year", 1900)
                )
            }

            fieldValues = KnownFieldValues(firstName, lastName, birthday, gender)
        }

        // Unlike the other fields, this one is required, and a missing signup_token throws
        // JSONException.
        val token = j.getString("signup_token")
        val knownFields = SocialAuthKnownFields(fieldsToHide, fieldValues)

        return Response(token, knownFields)
    }

    override fun getCustomDelegate(): NetworkCommand<Params, Response>.NetworkCommandBaseDelegate {
        return object: NetworkCommandBaseDelegate() {
            override fun getResponseStatusImpl(body: String?): String {
                // Stays "-1" when the body is not JSON or has no integer status.
                var status = "-1"
                try {
                    val j = JSONObject(body)
                    status = j.getInt("status").toString()
                } catch (e: JSONException) {
                }
                return status
            }

            /**
             * Reports a folder access denial as a plain ERROR status.
             */
            override fun onFolderAccessDenied(): CommandStatus<*> {
                return CommandStatus.ERROR<Any>()
            }
        }
    }

    class Params(
        @field:Param(method = HttpMethod.POST, name = "bind_token")
        val bindToken: String? = SocialLoginInfoHolder.socialToken,
        @field:Param(method = HttpMethod.HEADER_ADD, name = "X-Mobile-App")
        val mobileAppHeader: String
    )
}
