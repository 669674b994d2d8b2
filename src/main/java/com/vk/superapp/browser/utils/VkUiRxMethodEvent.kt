/*
 * Base for bus events tied to a JS API method, an app id and a request id.
 */
package com.vk.superapp.browser.utils

import com.vk.superapp.browser.internal.bridges.JsApiMethodType

sealed class VkUiRxMethodEvent(
    val method: JsApiMethodType,
    val appId: Long,
    open val requestId: String
) : VkUiRxEvent()
