/*
 * Opens the payments scanner when its module is available and otherwise starts installing it,
 * remembering the open request for later. openScanner logs which route was taken to analytics. It
 * then either calls the navigator directly or stores a pending request and asks the interactor to
 * install. The overridden callbacks show toasts and hide the dialog, and onPause replays the
 * stored request through the navigator.
 */
package ru.pelraro.dynamicfeature.scanner

import android.app.Activity
import com.my.mail.R
import java.lang.ref.WeakReference
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.dynamicfeature.installer.BaseDynamicFeaturePresenter
import ru.pelraro.dynamicfeature.installer.DynamicFeaturePresenter
import ru.pelraro.dynamicfeature.installer.DynamicFeatureProvider
import ru.pelraro.interactor.InteractorFactory

class ScannerFeaturePresenterImpl(
    interactorFactory: InteractorFactory,
    view: DynamicFeaturePresenter.View,
    provider: DynamicFeatureProvider<ScannerFeatureAccessor>,
    private val analytics: MailAppAnalytics,
    private val navigator: ScannerNavigator
) : BaseDynamicFeaturePresenter<ScannerFeatureAccessor>(
    view,
    interactorFactory.createDynamicFeatureInteractor(),
    provider,
    navigator
), ScannerFeaturePresenter {
    /**
     * Set only on the install route of openScanner, and read by onPause to replay the open.
     */
    private var pendingRequest: OpenRequest? = null

    override fun openScanner(activity: Activity, requestCode: Int, data: String?) {
        if (provider.isAvailable()) {
            analytics.onOpenPaymentsScannerClicked("open")
            navigator.openScanner(activity, requestCode, data)
        } else {
            analytics.onOpenPaymentsScannerClicked("download")
            // The activity is held weakly so that a pending install does not keep the screen
            // alive; if it has been collected by the time onPause runs, the replay is skipped.
            pendingRequest = OpenRequest(WeakReference(activity), requestCode, data)
            interactor.startInstall()
        }
    }

    /**
     * byUser picks the analytics reason, only the system case also hides the dialog, and both
     * cases end with the cancelled toast.
     */
    override fun showLoading(byUser: Boolean) {
        if (byUser) {
            analytics.onPaymentsScannerInstallationCancelled("user")
        } else {
            analytics.onPaymentsScannerInstallationCancelled("system")
            view.hideDialog()
        }
        view.showToast(R.string.scanner_feature_installing_canceled)
    }

    override fun onStart() {
        view.setDownloadedBytes(0)
    }

    override fun onResume() {
        view.setTitleRes(R.string.scanner_feature_getting_ready_message)
    }

    override fun onPause() {
        view.showToast(R.string.scanner_feature_installed)
        view.hideDialog()
        // Open the scanner for the request that was waiting for the module to install
        pendingRequest?.let { request ->
            request.activity.get()?.let {
                navigator.openScanner(it, request.requestCode, request.data)
            }
        }
    }

    override fun onStop() {
        view.showToast(R.string.scanner_feature_installing_error)
        view.hideDialog()
    }

    private class OpenRequest(
        val activity: WeakReference<Activity>,
        val requestCode: Int,
        val data: String?
    )

    companion object
}
