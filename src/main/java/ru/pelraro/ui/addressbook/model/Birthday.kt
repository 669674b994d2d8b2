/*
 * Stores a birthday date; year is nullable, so it may be absent.
 */
package ru.pelraro.ui.addressbook.model

import java.io.Serializable

data class Birthday(
    val day: Int,
    val month: Int,
    val year: Int?,
) : Serializable
