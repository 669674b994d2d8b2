package com.vk.auth.utils

import android.content.Context
import android.telephony.PhoneNumberUtils
import android.telephony.TelephonyManager

/**
 * How phone numbers read on the sign-in screens.
 */
object VkPhoneFormatUtils {

    /**
     * A masked number, such as "+7 *** *** ** 12", with its hidden digits shown as dots.
     */
    fun replacePhoneAsterisks(phone: String): String = phone.replace('*', '•')

    /**
     * The number grouped as the device's country writes it ("+7 900 123-45-67"); one that can't be
     * formatted is given as it is.
     */
    fun formatPhone(context: Context, phone: String): String {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val countryIso = telephony?.networkCountryIso?.takeIf { it.isNotEmpty() }
            ?: context.resources.configuration.locale.country
        return PhoneNumberUtils.formatNumber(phone, countryIso.uppercase()) ?: phone
    }
}
