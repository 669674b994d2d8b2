/*
 * Joins SimpleAccessor's behaviour, built from an error listener and a DataManager, with the
 * UseCaseAccessor type and adds no members of its own.
 */
package ru.pelraro.ui.fragments

import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.SimpleAccessor
import ru.pelraro.logic.content.UseCaseAccessor

class SimpleInteractorAccessor(errorListener: AccessibilityErrorDelegate, dataManager: DataManager) :
    SimpleAccessor(
        errorListener, dataManager
    ), UseCaseAccessor
