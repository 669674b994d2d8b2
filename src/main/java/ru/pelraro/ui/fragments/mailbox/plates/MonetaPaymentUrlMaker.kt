/*
 * Tags a payment URL with the place it was opened from. That name is written into merchant_param
 * inside the JSON held in the data query parameter, and the rest of the URL is kept.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.net.Uri

import org.json.JSONException
import org.json.JSONObject

import ru.pelraro.utils.UriUtils

object MonetaPaymentUrlMaker {

    fun buildPaymentUrl(url: String, openedFrom: Source): String {
        val uri = Uri.parse(url)

        // A missing or unparsable data parameter yields null, and a fresh object is used below, so
        // unparsable content is replaced as a whole.
        val data = try {
            if (uri.queryParameterNames.contains("data")) JSONObject(uri.getQueryParameter("data")!!) else null
        } catch (e: JSONException) {
            null
        }
        // If merchant_param is absent or is not a JSON object, a new object takes its place.
        val merchantParam = try {
            if (data != null && data.has("merchant_param")) data.getJSONObject("merchant_param") else null
        } catch (e: JSONException) {
            null
        }

        val preparedData = data ?: JSONObject()
        val preparedMerchantParam = merchantParam ?: JSONObject()
        // For data {"a":1} opened from MAILS_LIST_PLATE, the result is
        // {"a":1,"merchant_param":{"from":"list"}}. Other keys already in merchant_param are kept.
        preparedMerchantParam.put("from", openedFrom.analyticsName)
        preparedData.put("merchant_param", preparedMerchantParam)
        return UriUtils.replaceQueryParameter(uri, "data", preparedData.toString()).toString()
    }

    /**
     * analyticsName is the value written under the from key.
     */
    enum class Source(val analyticsName: String) {
        MAILS_LIST_PLATE("list"),
        READ_EMAIL_OLD_PLATE("die"),
        READ_EMAIL_REDESIGNED_PLATE("redesigned_die_mail_read"),
        INSIDE_THREAD_REDESIGNED_PLATE("redesigned_die_thread");
    }
}
