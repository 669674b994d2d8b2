/*
 * Converts a domain Contact into a ContactNwDto for the JSON parser. Empty strings become null so
 * the parser omits those keys, and a birth date missing its day or month is dropped. Phone and
 * email types are folded into the smaller server enums. Phones and emails keep their order, and
 * emails is always a list, possibly empty, never null.
 */
package ru.pelraro.addressbook.backup.server

import ru.pelraro.systemaddressbook.model.Contact

object DomainAndServerContactMapper {
    fun toServerContact(contact: Contact): ContactNwDto {
        return ContactNwDto(
            name = NameNwDto(
                first = contact.name.first,
                last = contact.name.last,
                middle = contact.name.middle,
            ),
            nickname = contact.nickname.nullIfEmpty(),
            company = contact.organization.company.nullIfEmpty(),
            department = contact.organization.department.nullIfEmpty(),
            jobTitle = contact.organization.jobTitle.nullIfEmpty(),
            comment = contact.comment.nullIfEmpty(),
            // A birth date is sent only when both day and month are set
            birthDate = if (
                contact.birthDate.day != 0 &&
                contact.birthDate.month != 0
            ) {
                // The year is copied unchanged, so day 5, month 3 and year 0 still form a
                // BirthDateNwDto.
                BirthDateNwDto(
                    day = contact.birthDate.day,
                    month = contact.birthDate.month,
                    year = contact.birthDate.year,
                )
            } else null,
            phones = contact.phones.map {
                PhoneNwDto(
                    type = it.type.mapToNw(),
                    number = it.number
                )
            },
            emails = contact.emails.map {
                EmailNwDto(
                    type = it.type.mapToNw(),
                    address = it.address
                )
            }
        )
    }

    /**
     * Both null and "" return null, so a blank company, for example, produces no company key.
     */
    private fun String?.nullIfEmpty(): String? {
        return if (isNullOrEmpty()) {
            null
        } else {
            this
        }
    }

    /**
     * Several domain types share one server type, so the difference between them is lost:
     * WORK_MOBILE and MOBILE both give MOBILE, and all three fax types give FAX. The when has no
     * else branch, so a new Contact.PhoneType constant will not compile until it is mapped here.
     */
    private fun Contact.PhoneType.mapToNw(): PhoneTypeNwDto {
        return when (this) {
            Contact.PhoneType.HOME -> PhoneTypeNwDto.HOME
            Contact.PhoneType.WORK_MOBILE -> PhoneTypeNwDto.MOBILE
            Contact.PhoneType.MOBILE -> PhoneTypeNwDto.MOBILE
            Contact.PhoneType.WORK -> PhoneTypeNwDto.WORK
            Contact.PhoneType.FAX_OTHER -> PhoneTypeNwDto.FAX
            Contact.PhoneType.FAX_WORK -> PhoneTypeNwDto.FAX
            Contact.PhoneType.FAX_HOME -> PhoneTypeNwDto.FAX
            Contact.PhoneType.OTHER -> PhoneTypeNwDto.OTHER
            Contact.PhoneType.UNKNOWN -> PhoneTypeNwDto.UNKNOWN
        }
    }

    /**
     * A MOBILE email is sent as OTHER, and a new Contact.EmailType constant must be added here.
     */
    private fun Contact.EmailType.mapToNw(): EmailTypeNwDto {
        return when (this) {
            Contact.EmailType.HOME -> EmailTypeNwDto.HOME
            Contact.EmailType.WORK -> EmailTypeNwDto.WORK
            Contact.EmailType.MOBILE -> EmailTypeNwDto.OTHER
            Contact.EmailType.OTHER -> EmailTypeNwDto.OTHER
            Contact.EmailType.UNKNOWN -> EmailTypeNwDto.UNKNOWN
        }
    }
}
