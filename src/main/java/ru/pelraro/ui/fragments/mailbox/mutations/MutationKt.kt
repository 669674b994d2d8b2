@file:JvmName("MutationKt")

package ru.pelraro.ui.fragments.mailbox.mutations

/**
 * Only the applicable mutation with the highest priority runs, the earliest one on a tie; with
 * none applicable nothing runs.
 */
internal fun List<Mutation>.applyOneTopPriority() {
    filter { it.isApplicable() }
            .maxBy { it.priority }
            ?.apply()
}
