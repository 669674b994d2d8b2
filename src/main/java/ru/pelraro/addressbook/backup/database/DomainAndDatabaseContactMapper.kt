/*
 * Converts a contact between the domain Contact model and the flat SystemContactDbDto row. Name,
 * birth date, organization, nickname and comment are copied field by field. Phone and email lists
 * are flattened into single strings and parsed back. toContact reverses toDbDto only when no
 * stored value contains the "##" or ";;" separators and every type name matches an enum constant.
 */
package ru.pelraro.addressbook.backup.database

import ru.pelraro.data.entities.SystemContactDbDto
import ru.pelraro.systemaddressbook.model.Contact

object DomainAndDatabaseContactMapper {
    fun toDbDto(contact: Contact): SystemContactDbDto {
        return SystemContactDbDto(
                bookId = contact.bookId,
                firstName = contact.name.first,
                lastName = contact.name.last,
                middleName = contact.name.middle,
                birthDay = contact.birthDate.day,
                birthMonth = contact.birthDate.month,
                birthYear = contact.birthDate.year,
                nickname = contact.nickname,
                company = contact.organization.company,
                department = contact.organization.department,
                jobTitle = contact.organization.jobTitle,
                comment = contact.comment,
                phones = phonesToString(contact.phones),
                emails = emailsToString(contact.emails)
        )
    }

    // Entries are stored as "value##TYPE" and joined with ";;"
    private fun phonesToString(list: List<Contact.Phone>) =
            list.joinToString(separator = ";;", transform = { "${it.number}##${it.type.name}" })
    private fun emailsToString(list: List<Contact.Email>) =
            list.joinToString(separator = ";;", transform = { "${it.address}##${it.type.name}" })

    /**
     * The parsed lists are copied into ArrayList, so the Contact receives its own new list
     * objects.
     */
    fun toContact(systemContactDbDto: SystemContactDbDto): Contact {
        return Contact(
                systemContactDbDto.bookId,
                Contact.Name(systemContactDbDto.firstName, systemContactDbDto.lastName, systemContactDbDto.middleName),
                Contact.BirthDate(systemContactDbDto.birthDay, systemContactDbDto.birthMonth, systemContactDbDto.birthYear),
                Contact.Organization(systemContactDbDto.company, systemContactDbDto.department, systemContactDbDto.jobTitle),
                systemContactDbDto.nickname,
                systemContactDbDto.comment,
                ArrayList(parsePhones(systemContactDbDto.phones)),
                ArrayList(parseEmails(systemContactDbDto.emails))
        )
    }

    /**
     * An empty string yields no phones; without this check, split would return one empty piece and
     * it[1] would fail. For example, "111##A;;222##B" splits on ";;" into two entries, and each is
     * split on "##" into a number and a type name. Contact.PhoneType.valueOf throws if the name is
     * not a constant of that enum, and a piece without "##" throws on it[1].
     */
    private fun parsePhones(s: String): List<Contact.Phone> {
        if (s.isEmpty()) return emptyList()

        val toList = s.split(";;").map { it ->
            it.split("##").let { Contact.Phone(it.first(), Contact.PhoneType.valueOf(it[1])) }
        }
        return toList
    }


    /**
     * This follows the same rules as parsePhones, but for email addresses and Contact.EmailType.
     */
    private fun parseEmails(s: String): List<Contact.Email> {
        if (s.isEmpty()) return emptyList()

        val toList = s.split(";;").map { it ->
            it.split("##").let { Contact.Email(it.first(), Contact.EmailType.valueOf(it[1])) }
        }
        return toList
    }

}
