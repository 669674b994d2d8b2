/*
 * Defines two mutable holders for account details and new-mail body text.
 */
package ru.pelraro.calls

interface CallsDataRepository {

    data class AccountInfo(var email: String?, var fullName: String?)
    data class NewMailInfo(var body: String?)
}
