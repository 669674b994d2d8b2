/*
 * Opens the scanner by handing the call to the accessor exposed by the scanner provider.
 */
package ru.pelraro.dynamicfeature.scanner

import android.app.Activity
import android.content.Context
import com.google.android.play.core.splitinstall.SplitInstallManager
import ru.pelraro.dynamicfeature.installer.BaseNavigatorImpl

class ScannerNavigatorImpl(
    context: Context, splitInstallManager: SplitInstallManager,
    private val provider: DynamicFeatureScannerProvider
) : BaseNavigatorImpl(
    context, splitInstallManager
), ScannerNavigator {

    override fun openScanner(activity: Activity, requestCode: Int, data: String?) {
        // If the provider's accessor is null, nothing happens and no error is raised.
        provider.accessor?.openScanner(activity, requestCode, data)
    }
}
