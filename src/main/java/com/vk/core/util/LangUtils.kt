package com.vk.core.util

import java.util.Locale

/**
 * The device's language, as the API takes it.
 */
object LangUtils {
    @JvmStatic
    fun getDeviceLang(): String {
        val language = Locale.getDefault().language
        return if (language.isNullOrEmpty()) "en" else language
    }
}
