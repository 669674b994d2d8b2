package ru.pelraro.pin

import ru.pelraro.pin.check.CheckPinStatus

/**
 * Keeps the PIN and the state of its entry between launches.
 */
interface PinStorage {
    fun checkPin(pin: PinCode): CheckPinStatus
    fun savePin(pin: PinCode): Boolean
    fun getTimeout(): String?
    fun setTimeout(timeout: String)
    fun setInputsPinCount(value: Int)
    fun getInputsPinCount(): Int
    fun setTimerState(value: Int)
    fun getTimerState(): Int
    fun setOverflowTime(value: Long)
    fun getOverflowTime(): Long
    fun setTimerStopTime(value: Long)
    fun getTimerStopTime(): Long
}
