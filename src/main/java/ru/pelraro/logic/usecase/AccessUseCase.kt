package ru.pelraro.logic.usecase

import ru.pelraro.logic.content.AccessibilityAction
import ru.pelraro.logic.content.UseCaseAccessor

/**
 * A use case whose loads run through its owner's accessor, so access errors reach the owner.
 */
abstract class AccessUseCase(private val accessor: UseCaseAccessor) {

    protected fun performAction(action: AccessibilityAction) {
        accessor.execute(action)
    }
}
