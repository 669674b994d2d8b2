package ru.pelraro.ui.fragments.mailbox.mutations

/**
 * One change of a reading screen, such as showing a plate; of those that apply, only the one
 * with the highest priority is applied.
 */
interface Mutation {
    val priority: Int
    fun isApplicable(): Boolean
    fun apply()
    fun revert()
}
