/*
 * Birth date as plain day, month and year numbers inside a server contact.
 */
package ru.pelraro.addressbook.backup.server

data class BirthDateNwDto(
    val day: Int,
    val month: Int,
    val year: Int,
)
