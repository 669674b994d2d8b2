/*
 * Holds one title and value text pair; Serializable for Java serialization.
 */
package ru.pelraro.ui.addressbook.model

import java.io.Serializable

data class AdditionalInfoItem(
    val title: String,
    val value: String,
) : Serializable
