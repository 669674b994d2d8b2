package ru.pelraro.pin.check

/**
 * Outcome of comparing an entered PIN with the stored one; ERROR when the stored one can't be read.
 */
enum class CheckPinStatus {
    VALID,
    INVALID,
    ERROR
}
