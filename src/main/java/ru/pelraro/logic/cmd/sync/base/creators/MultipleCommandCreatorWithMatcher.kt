package ru.pelraro.logic.cmd.sync.base.creators

/**
 * A group creator that also tells whether a later action may join the group its first action
 * opened.
 */
interface MultipleCommandCreatorWithMatcher<P> : BaseMultipleCommandCreator<P> {
    fun matches(first: P, other: P): Boolean
}
