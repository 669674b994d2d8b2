/*
 * Picks the fingerprint-capable validation or error fragment when isPinSet is true, and the plain
 * PIN variant otherwise.
 */
package ru.pelraro.pin

class PinValidateFragmentFactory(private val dataRepository: PinDataRepository) {
    fun createFragment(): PinFragmentBase {
        return when {
            dataRepository.isPinSet -> ValidatePinFingerFragment()
            else -> ValidatePinFragment()
        }
    }

    fun createErrorFragment(): PinFragmentBase {
        return when {
            dataRepository.isPinSet -> ValidatePinFingerErrorFragment()
            else -> ValidatePinErrorFragment()
        }
    }
}
