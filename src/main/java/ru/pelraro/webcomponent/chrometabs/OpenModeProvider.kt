/*
 * Supplies the mode for a CustomTab launched without withOpenMode.
 */
package ru.pelraro.webcomponent.chrometabs

interface OpenModeProvider {
    fun getOpenMode(): OpenMode
}
