/*
 * Contract for a registration look: theme, background setup and the layout ids for each
 * registration step.
 */
package ru.pelraro.ui.auth.universal.authDesign

interface RegistrationDesign {

    fun setupTheme()

    fun setupBackground()

    fun getRegistrationLayout(): Int

    fun getSwitcherLayout(): Int

    fun getCreateAccountLayout(): Int

    fun getConfirmPhoneLayout(): Int

    fun getConfirmQuestionLayout(): Int
}
