package com.vk.superapp.browser.internal.data

import android.content.Context

/**
 * Access to the user's own data; the sheet is headed by the app's title.
 */
internal class UserScopeType(private val appTitle: String) : ScopeType("user") {

    override fun getTitle(context: Context): String = appTitle
}
