/*
 * Holds displayable contact details: an instance starts with a name and email, then fillInfoBy
 * fills the rest in place from a Contact. fillInfoBy copies phones and text fields, resolves a
 * gender name, converts the birthday and filters socials. Because it writes var fields, every
 * holder of the same instance sees the update.
 */
package ru.pelraro.ui.addressbook.model

import java.io.Serializable
import ru.pelraro.data.contact.Contact
import ru.pelraro.ui.addressbook.GenderNameResolver

data class ContactInfo(
        val name: String,
        val email: String?,
        var serverId: String? = null,
        var full: String? = null,
        var isMuted: Boolean = false,
        var phones: List<PhoneInfo>? = null,
        var gender: String? = null,
        var company: String? = null,
        var jobTitle: String? = null,
        var address: String? = null,
        var boss: String? = null,
        var nick: String? = null,
        var comment: String? = null,
        var birthday: Birthday? = null,
        var socials: List<Social> = emptyList(),
) : Serializable {

    /**
     * Sets serverId to null and leaves every other field at its default.
     */
    constructor(name: String, email: String?) : this(name, email, null)

    fun fillInfoBy(genderNameResolver: GenderNameResolver, contact: Contact) {
        // Phones are always replaced, even by an empty list, using each phone's normalizedPhone
        // and type.
        phones = contact.phones.map {
            PhoneInfo(it.normalizedPhone, it.type)
        }
        address = contact.address
        boss = contact.boss
        jobTitle = contact.jobTitle
        company = contact.company
        gender = genderNameResolver.getGenderName(contact.gender)
        nick = contact.nick
        comment = contact.comment
        // An existing birthday is kept when the contact has none
        contact.birthday?.let {
            birthday = Birthday(it.day, it.month, it.year)
        }
        // Socials change only when the contact has some. Inside the lambda, contact is the social
        // entry, shadowing the parameter. Entries with an empty type, or with no displayName and
        // no account, are dropped: a null displayName with account "x" gives Social(type, "x").
        if (!contact.socials.isNullOrEmpty()) {
            socials = contact.socials.mapNotNull { contact ->
                val socialTypeTitle = contact.displayName ?: contact.account
                if (contact.type.isNotEmpty() && !socialTypeTitle.isNullOrEmpty()) {
                    Social(contact.type, socialTypeTitle)
                } else {
                    null
                }
            }
        }
    }
}
