package ru.pelraro.addressbook.backup.server

/**
 * Phone kinds as the contacts server names them; jsonName is the value sent.
 */
enum class PhoneTypeNwDto(val jsonName: String) {
    HOME("home"),
    MOBILE("mobile"),
    WORK("work"),
    FAX("fax"),
    OTHER("other"),
    UNKNOWN("unknown")
}
