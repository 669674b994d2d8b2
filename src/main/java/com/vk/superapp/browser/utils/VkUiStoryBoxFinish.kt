/*
 * Bus event for a finished story box, carrying the story id and the story owner id for the given
 * app and request.
 */
package com.vk.superapp.browser.utils

import com.vk.superapp.browser.internal.bridges.JsApiMethodType

class VkUiStoryBoxFinish(
    appId: Long,
    override val requestId: String,
    val storyId: Int,
    val storyOwnerId: Long
) : VkUiRxMethodEvent(
    method = JsApiMethodType.SHOW_STORY_BOX,
    appId = appId,
    requestId = requestId
)
