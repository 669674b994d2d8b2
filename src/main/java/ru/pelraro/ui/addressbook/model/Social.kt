/*
 * Serializable social entry pairing a type name with its value.
 */
package ru.pelraro.ui.addressbook.model

import java.io.Serializable

data class Social(
    val type: String,
    val value: String
) : Serializable
