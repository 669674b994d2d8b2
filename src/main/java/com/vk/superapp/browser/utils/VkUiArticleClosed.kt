/*
 * Event that carries the JSON payload of a closed article, with a fixed app id and request id.
 */
package com.vk.superapp.browser.utils

import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import org.json.JSONObject

class VkUiArticleClosed(
    val payload: JSONObject
) : VkUiRxMethodEvent(
    method = JsApiMethodType.ARTICLE_CLOSED,
    appId = 0L,
    requestId = ""
)
