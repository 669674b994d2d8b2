package com.vk.superapp.browser.internal.data

import android.content.Context

/**
 * Whose access a mini-app asks for: value names the kind when the scope descriptions are loaded,
 * and the title heads the request sheet.
 */
internal abstract class ScopeType(val value: String) {

    abstract fun getTitle(context: Context): String
}
