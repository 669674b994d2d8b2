/*
 * Declares a single factory call that builds the scanner presenter for a given
 * DynamicFeaturePresenter view.
 */
package ru.pelraro.presenter

import ru.pelraro.dynamicfeature.installer.DynamicFeaturePresenter
import ru.pelraro.dynamicfeature.scanner.ScannerFeaturePresenter

interface DynamicFeaturePresenterFactory {

    fun createScannerFeaturePresenter(view: DynamicFeaturePresenter.View): ScannerFeaturePresenter
}
