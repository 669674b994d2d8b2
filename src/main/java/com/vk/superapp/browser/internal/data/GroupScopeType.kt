package com.vk.superapp.browser.internal.data

import android.content.Context

/**
 * Access to a community's data; the sheet is headed by the community's name, which is renewed on
 * each request.
 */
internal class GroupScopeType(private var groupName: String) : ScopeType("group") {

    fun setGroupNameForTitle(name: String) {
        groupName = name
    }

    override fun getTitle(context: Context): String = groupName
}
