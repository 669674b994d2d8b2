/*
 * Serializable phone number paired with an integer type code.
 */
package ru.pelraro.ui.addressbook.model

import java.io.Serializable

data class PhoneInfo(
    val phone: String,
    val type: Int
) : Serializable
