package ru.pelraro.logic.content.impl

import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.SimpleAccessor

/**
 * Makes the accessors that run the repositories' actions on the data manager, each turning
 * refused access into the error delegate's callbacks.
 */
class AccessorFactory(private val dataManager: DataManager) {

    fun create(errorDelegate: AccessibilityErrorDelegate): SimpleAccessor = SimpleAccessor(errorDelegate, dataManager)
}
