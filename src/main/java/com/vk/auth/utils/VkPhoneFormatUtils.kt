package com.vk.auth.utils

/**
 * How phone numbers read on the sign-in screens.
 */
object VkPhoneFormatUtils {

    /**
     * A masked number, such as "+7 *** *** ** 12", with its hidden digits shown as dots.
     */
    fun replacePhoneAsterisks(phone: String): String = phone.replace('*', '•')
}
