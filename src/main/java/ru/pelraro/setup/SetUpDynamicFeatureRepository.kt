/*
 * Supplies the DynamicFeatureRepository service, constructed directly with the application. The
 * class passed to SetUpService is the repository's own concrete class.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.dynamicfeature.DynamicFeatureRepository

class SetUpDynamicFeatureRepository : SetUpService<DynamicFeatureRepository>(DynamicFeatureRepository::class.java) {

    override fun createService(application: MailApplication): DynamicFeatureRepository {
        return createDynamicFeatureRepository(application)
    }

    fun createDynamicFeatureRepository(application: MailApplication): DynamicFeatureRepository {
        return DynamicFeatureRepository(application)
    }
}
