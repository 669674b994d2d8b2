/*
 * Maps the gender code "female" or "male" to a localized string; any other value, or null, gives
 * null.
 */
package ru.pelraro.ui.addressbook

import android.content.Context
import com.my.mail.R

class GenderNameResolver(private val context: Context) {

    private val genderNames = mapOf("female" to R.string.contact_card_gender_female,
            "male" to R.string.contact_card_gender_male)

    fun getGenderName(gender: String?) = genderNames[gender]?.let { context.getString(it) }
}
