/*
 * Declares starting a PIN validation, checking blocking and reporting the outcome.
 */
package ru.pelraro.pin

interface PinValidationService {
    fun startValidation()
    fun isPinBlocked(): Boolean
    fun onValidationSuccess()
    fun onValidationFailed()
}
