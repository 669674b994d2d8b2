/*
 * A DependencyObtainer creator that builds a new CompositeAccessProcessor, which has no
 * dependencies, each time it is asked.
 */
package ru.pelraro.ui.base

import ru.pelraro.logic.content.CompositeAccessProcessor
import ru.pelraro.march.internal.storage.DependencyObtainer

class CompositeAccessProcessorCreator : DependencyObtainer.Creator<Any> {
    /**
     * The creator interface returns Any, so callers must cast; createProcessor() returns the typed
     * instance.
     */
    override fun create(): Any {
        return createProcessor()
    }

    fun createProcessor(): CompositeAccessProcessor {
        return CompositeAccessProcessor()
    }
}
