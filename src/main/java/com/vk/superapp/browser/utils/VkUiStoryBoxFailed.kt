/*
 * Bus event for a story box that failed to show, with an optional error description for the given
 * request.
 */
package com.vk.superapp.browser.utils

import com.vk.superapp.browser.internal.bridges.JsApiMethodType

class VkUiStoryBoxFailed(
    appId: Long,
    override val requestId: String,
    val description: String?
) : VkUiRxMethodEvent(
    method = JsApiMethodType.SHOW_STORY_BOX,
    appId = appId,
    requestId = requestId
)
