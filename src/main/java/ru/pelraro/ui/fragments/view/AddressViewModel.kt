/*
 * Holds the display data of one address, with value equality over all five fields.
 */
package ru.pelraro.ui.fragments.view

class AddressViewModel(val email: String,
                       val name: String,
                       val formattedName: String,
                       val rfc822Token: String,
                       val isMuted: Boolean) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (null == other || other !is AddressViewModel) return false
        // Equal only if all five fields match, isMuted included.
        return email == other.email && name == other.name && formattedName == other.formattedName && rfc822Token == other.rfc822Token && isMuted == other.isMuted
    }

    override fun hashCode(): Int {
        // Combines the same fields that equals compares with the usual 31 multiplier, so equal
        // models hash alike; isMuted adds 1 or 0, so two models differing only in isMuted have
        // hashes one apart.
        var result = email.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + formattedName.hashCode()
        result = 31 * result + rfc822Token.hashCode()
        result = 31 * result + (if (isMuted) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "AddressViewModel(email=$email, name=$name, formattedName=$formattedName, rfc822Token=$rfc822Token, isMuted=$isMuted)"
    }

}
