/*
 * Holds one DynamicFeatureScannerProvider built from the given context; getInstance returns the
 * instance registered with the Locator instead of constructing a new one.
 */
package ru.pelraro.dynamicfeature

import android.content.Context
import ru.pelraro.dynamicfeature.scanner.DynamicFeatureScannerProvider
import ru.pelraro.utils.Locator

class DynamicFeatureRepository(context: Context) {
    companion object {
        fun getInstance(context: Context): DynamicFeatureRepository =
            Locator.from(context).locate(DynamicFeatureRepository::class.java)
    }
    val scannerProvider = DynamicFeatureScannerProvider(context)
}
