package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.internal.WebBoolApiRequest

/**
 * Adds an application to community.
 *
 * Params:
 * - app_id Application ID.
 * - group_id Community ID.
 */
internal class AppsAddToGroup(appId: Long, groupId: Long) : WebBoolApiRequest(method = "apps.addToGroup") {

    init {
        // Both IDs are always sent, and neither is checked for zero here.
        param(key = "app_id", value = appId)
        param(key = "group_id", value = groupId)
    }

}
