/*
 * Calls messages.allowMessagesFromGroup for a group with an optional key; the boolean result comes
 * from its base class.
 */
package com.vk.superapp.api.internal.requests.group

import com.vk.superapp.api.internal.WebBoolApiRequest

/**
 * Allow messages from group
 */
internal class GroupsAllowMessages(groupId: Long, key: String? = null) :
    WebBoolApiRequest("messages.allowMessagesFromGroup")
{
    init {
        param("group_id", groupId)
        param("key", key)
    }
}
