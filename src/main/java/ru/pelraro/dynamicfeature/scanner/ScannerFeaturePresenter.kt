/*
 * Presenter contract that adds opening the scanner to the generic dynamic feature presenter, typed
 * to the scanner accessor.
 */
package ru.pelraro.dynamicfeature.scanner

import android.app.Activity
import ru.pelraro.dynamicfeature.installer.DynamicFeaturePresenter

interface ScannerFeaturePresenter : DynamicFeaturePresenter<ScannerFeatureAccessor> {
    fun openScanner(activity: Activity, requestCode: Int, data: String?)
}
