/*
 * Cookie value object that renders either as a header string with attributes or as a bare
 * name=value pair. Equality and hashing cover all five fields.
 */
package ru.pelraro.serverapi

class MailCookie(
        private val name: String,
        private val value: String,
        val domain: String? = "",
        private val isSecure: Boolean = false,
        private val isHttpOnly: Boolean = false
) {
    /**
     * A null domain leaves out the domain attribute, but the default empty domain still writes it.
     * For example, name "a", value "b", default domain and isSecure true give
     * "a=b;domain=;Secure;".
     */
    fun toHeaderString(): String = StringBuilder().apply {
        append("$name=$value;")
        if (domain != null) {
            append( "domain=$domain;")
        }
        if (isSecure) {
            append("Secure;")
        }
        if (isHttpOnly) {
            append("HttpOnly;")
        }
    }.toString()

    /**
     * Leaves out the domain and both flags, so cookies that differ only in those fields give the
     * same string here.
     */
    fun toNameValueString(): String = "$name=$value"

    override fun equals(other: Any?): Boolean =
            (this === other) ||
                    other is MailCookie &&
                    name == other.name &&
                    value == other.value &&
                    domain == other.domain &&
                    isSecure == other.isSecure &&
                    isHttpOnly == other.isHttpOnly


    /**
     * A null domain hashes as 0. This keeps hashCode consistent with equals, which treats two null
     * domains as equal.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + (domain?.hashCode() ?: 0)
        // flags hash as 1 or 0
        result = 31 * result + (if (isSecure) 1 else 0)
        result = 31 * result + (if (isHttpOnly) 1 else 0)
        return result
    }

    override fun toString(): String =
            "MailCookie(name=$name, value=$value, domain=$domain, isSecure=$isSecure, isHttpOnly=$isHttpOnly)"

}
