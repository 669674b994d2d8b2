/*
 * Entry point the scanner module implements: opening the scanner from an activity with a request
 * code and optional data.
 */
package ru.pelraro.dynamicfeature.scanner

import android.app.Activity
import ru.pelraro.dynamicfeature.installer.DynamicFeatureAccessor

interface ScannerFeatureAccessor : DynamicFeatureAccessor {
    fun openScanner(activity: Activity, requestCode: Int, data: String?)
}
