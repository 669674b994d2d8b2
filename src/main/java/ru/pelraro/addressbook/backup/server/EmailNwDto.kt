/*
 * Server email entry; the JSON parser writes only its address.
 */
package ru.pelraro.addressbook.backup.server

data class EmailNwDto(
    val type: EmailTypeNwDto,
    val address: String,
)
