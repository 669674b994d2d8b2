/*
 * Builds the auth JSON sent with VK Pay checkout calls and holds the status string that marks a
 * successful call.
 */
package com.vk.superapp.api.internal.requests.checkout.utils

import com.vk.superapp.api.contract.SuperappApi
import java.util.concurrent.TimeUnit
import org.json.JSONObject

internal object VkPayCheckoutApiUtils {

    internal fun getAuthData(api: SuperappApi.VkPayCheckout, vkId: Int): JSONObject {
        // blockingGet holds the calling thread until the sign arrives, and ts is whole Unix
        // seconds, not milliseconds.
        return JSONObject()
            .put("sign", api.getSign().blockingGet())
            .put("ts", TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()))
            .put("vk_id", vkId)
    }

    internal enum class ApiCallStatus(val value: String) {
        OK("200")
    }
}
