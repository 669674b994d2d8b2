/*
 * Server phone entry, written to JSON under the type and phone keys.
 */
package ru.pelraro.addressbook.backup.server

data class PhoneNwDto(
    val type: PhoneTypeNwDto,
    val number: String,
)
