package ru.pelraro.interactor

import ru.pelraro.dynamicfeature.installer.DynamicFeatureInteractor

/**
 * InteractorFactory extends this, so its implementations must provide this creator too.
 */
interface DynamicFeatureInteractorFactory {

    fun createDynamicFeatureInteractor(): DynamicFeatureInteractor
}
