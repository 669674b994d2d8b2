/*
 * Mutable PIN state: saved orientation, lockout expiry, attempt bookkeeping, overflow state, and
 * whether a PIN exists.
 */
package ru.pelraro.pin

interface PinDataRepository {
    var orientation: Int
    var lockExpiry: Long
    var attemptCount: Int
    var lastUpdate: Long
    var overflowState: Int
    val isPinSet: Boolean
}
