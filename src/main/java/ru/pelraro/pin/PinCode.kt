/*
 * Holds a four-character PIN built from a string or a character list; any other length throws
 * IllegalArgumentException, and equality and hashing use only the PIN text.
 */
package ru.pelraro.pin

import java.io.Serializable

class PinCode(val pin: String) : Serializable {

    constructor(pin: List<Char>) : this(pin.joinToString(""))

    init {
        require(pin.length == PIN_LENGTH) { "pin length != $PIN_LENGTH" }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        val pinCode = other as PinCode
        return pin == pinCode.pin
    }

    override fun hashCode(): Int {
        return pin.hashCode()
    }

    companion object {
        private const val PIN_LENGTH = 4
    }
}
