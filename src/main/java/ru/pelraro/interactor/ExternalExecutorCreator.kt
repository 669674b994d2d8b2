/*
 * Declares an I/O executor creator that keeps the given data manager.
 */
package ru.pelraro.interactor

import ru.pelraro.error_resolver.IoExecutorCreator
import ru.pelraro.logic.content.DataManager

class ExternalExecutorCreator(
        private val dataManager: DataManager
) : IoExecutorCreator
