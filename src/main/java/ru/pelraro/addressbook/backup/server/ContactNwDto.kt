/*
 * Server-side contact; null fields are left out of the JSON, while phones are always written.
 */
package ru.pelraro.addressbook.backup.server

data class ContactNwDto(
    val name: NameNwDto,
    val nickname: String?,
    val company: String?,
    val department: String?,
    val jobTitle: String?,
    val comment: String?,
    val birthDate: BirthDateNwDto?,
    val phones: List<PhoneNwDto>,
    val emails: List<EmailNwDto>?,
)
