/*
 * A DependencyObtainer creator that builds a new InteractorAccessor on each call, each one using
 * the same CommonDataManager given at construction.
 */
package ru.pelraro.ui.base

import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.internal.storage.DependencyObtainer
import ru.pelraro.ui.fragments.InteractorAccessor

class InteractorAccessorCreator(private val localDataManager: CommonDataManager) : DependencyObtainer.Creator<Any> {
    override fun create(): Any {
        return createInteractorAccessor()
    }

    fun createInteractorAccessor(): InteractorAccessor {
        return InteractorAccessor(localDataManager)
    }
}
