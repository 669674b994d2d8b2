package ru.pelraro.logic.content

/**
 * The local changes of a letter that the server does not know yet, one bit each: read state (0),
 * flag (1), spam (2), move (4), unsubscribe (8).
 */
class ChangesBitmask private constructor(private val bitmask: Int) {

    fun check(bitIndex: Int): Boolean = bitmask and (1 shl bitIndex) != 0

    class Builder(private val bitmask: Int) {
        fun build() = ChangesBitmask(bitmask)
    }
}
