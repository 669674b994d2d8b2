package ru.pelraro.addressbook.backup.server

/**
 * Email kinds as the contacts server names them.
 */
enum class EmailTypeNwDto {
    HOME,
    WORK,
    OTHER,
    UNKNOWN
}
