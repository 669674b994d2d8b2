/*
 * Describes a host account: login, profile data, and enums for how mail is transported, what kind
 * of account it is and which mail domain it belongs to. transportType is the only mutable
 * property, so as a data class its equals and hashCode change when it is reassigned.
 */
package ru.pelraro.portal.app.adapter.auth.account.info

data class HostAccountInfo(
        val login: String,
        val gender: Gender,
        val birthdate: Birthdate?,
        var transportType: TransportType,
        val accountType: AccountType,
        val domain: Domain,
        /**
         * The OAuth client the account's tokens are asked for; empty when the host names none.
         */
        val clientId: String = ""
) {
    enum class TransportType {
        HTTP,
        IMAP
    }

    enum class AccountType {
        REGULAR,
        PDD,
        BIZ,
        SOCIAL,
        EXTERNAL,
        UNKNOWN
    }

    enum class Domain {
        MAIL,
        YANDEX,
        GMAIL,
        OUTLOOK,
        YAHOO,
        OTHER
    }

    /**
     * Reads the current transportType, which may have been reassigned after construction.
     */
    fun isImap(): Boolean {
        return this.transportType == TransportType.IMAP
    }
}
