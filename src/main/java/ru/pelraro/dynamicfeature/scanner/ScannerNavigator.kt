/*
 * Navigation contract that adds opening the scanner to the base navigator.
 */
package ru.pelraro.dynamicfeature.scanner

import android.app.Activity
import ru.pelraro.dynamicfeature.installer.BaseNavigator

interface ScannerNavigator : BaseNavigator {
    fun openScanner(activity: Activity, requestCode: Int, data: String?)
}
