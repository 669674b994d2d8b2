/*
 * Turns a list of server contacts into an org.json array with one object per contact. toJsonArray
 * is the only public entry point and calls toJsonObject for each contact. toJsonObject hands the
 * name, birth date, phones and emails to small helpers, and each helper builds a fresh JSONObject
 * or JSONArray. No state is kept between calls.
 */
package ru.pelraro.addressbook.backup.server

import org.json.JSONArray
import org.json.JSONObject

class ContactsToJsonParser {

    fun toJsonArray(contacts: List<ContactNwDto>): JSONArray {
        val arr = JSONArray()
        // Input order is kept, and an empty list yields an empty array.
        contacts.map { toJsonObject(it) }.forEach { arr.put(it) }
        return arr
    }

    private fun toJsonObject(contact: ContactNwDto): JSONObject {
        val obj = JSONObject()
        obj.put("name", nameToJson(contact.name))
        obj.put("phones", phonesToJson(contact.phones))

        // A null optional field adds no key at all, so a reader must treat a missing key as
        // absent. Some keys differ from the property names, such as nick and job_title.
        contact.nickname?.let { obj.put("nick", it) }
        contact.birthDate?.let {
            obj.put("birthday", birthDateToJson(it))
        }
        contact.company?.let { obj.put("company", it) }
        contact.department?.let { obj.put("department", it) }
        contact.jobTitle?.let { obj.put("job_title", it) }
        contact.emails?.let { emails -> obj.put("emails", emailsToJson(emails)) }
        contact.comment?.let { obj.put("comment", it) }

        return obj
    }

    private fun nameToJson(name: NameNwDto): JSONObject {
        val obj = JSONObject()
        obj.put("first", name.first)
        obj.put("last", name.last)
        obj.put("middle", name.middle)
        return obj
    }

    private fun birthDateToJson(birthDate: BirthDateNwDto): JSONObject {
        val obj = JSONObject()
        obj.put("day", birthDate.day)
        obj.put("month", birthDate.month)
        obj.put("year", birthDate.year)
        return obj
    }

    private fun emailsToJson(emails: List<EmailNwDto>): JSONArray {
        val arr = JSONArray()
        for (email in emails) {
            // Only the address string is written, so the email type is dropped from the JSON.
            arr.put(email.address)
        }
        return arr
    }

    private fun phonesToJson(phones: List<PhoneNwDto>): JSONArray {
        val arr = JSONArray()
        phones.map { phoneToJson(it) }.forEach { arr.put(it) }
        return arr
    }

    private fun phoneToJson(phone: PhoneNwDto): JSONObject {
        val obj = JSONObject()
        obj.put("type", phone.type.jsonName)
        obj.put("phone", phone.number)
        return obj
    }

    companion object
}
