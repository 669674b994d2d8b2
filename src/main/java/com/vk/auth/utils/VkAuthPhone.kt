/*
 * Pairs a country with a national number and builds the dialing code and full number from them on
 * every read.
 */
package com.vk.auth.utils

import com.vk.auth.enterphone.choosecountry.Country

class VkAuthPhone(var country: Country, var phoneWithoutCode: String) {

    /**
     * Recomputed on each access, so reassigning country updates it.
     */
    val code: String
        get() = getCode(country)

    val phoneWithCode: String
        get() = getPhoneWithCode(country, phoneWithoutCode)

    companion object {

        fun getCode(country: Country): String {
            return "+${country.code}"
        }

        fun getPhoneWithCode(country: Country, phoneWithoutCode: String): String {
            // Plain concatenation with no separator; for example, code 7 and 9001234567 give
            // +79001234567.
            return getCode(country) + phoneWithoutCode
        }
    }
}
