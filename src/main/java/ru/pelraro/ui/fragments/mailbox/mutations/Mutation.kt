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

/**
 * Only the applicable mutation with the highest priority runs, the earliest one on a tie; with
 * none applicable nothing runs.
 */
internal fun List<Mutation>.applyOneTopPriority() {
    filter { it.isApplicable() }
            .maxByOrNull { it.priority }
            ?.apply()
}

/**
 * The form Java calls: the mutations of a screen, of which the top-priority applicable one runs.
 */
fun applyMutations(mutations: List<Mutation>) = mutations.applyOneTopPriority()
