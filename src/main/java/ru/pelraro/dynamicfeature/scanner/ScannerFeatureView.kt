/*
 * Binds the scanner install flow to an activity: the view gets its presenter from the factory,
 * passing itself, and forwards openScanner calls with its own activity. It also supplies the title
 * and message resources the base view shows while the module gets ready.
 */
package ru.pelraro.dynamicfeature.scanner

import android.app.Activity
import com.my.mail.R
import ru.pelraro.dynamicfeature.installer.DynamicFeatureView
import ru.pelraro.presenter.DynamicFeaturePresenterFactory

class ScannerFeatureView(
    activity: Activity,
    presenterFactory: DynamicFeaturePresenterFactory
) : DynamicFeatureView<ScannerFeatureAccessor>(
    activity
) {
    /**
     * Built in a property initializer, so the factory receives this view while its constructor is
     * still running.
     */
    private val presenter: ScannerFeaturePresenter = createPresenter(presenterFactory)

    fun openScanner(requestCode: Int, data: String?) {
        presenter.openScanner(activity, requestCode, data)
    }

    override fun getPresenter(): ScannerFeaturePresenter {
        return presenter
    }

    override fun getTitleResId(): Int {
        return R.string.scanner_feature_getting_ready_title
    }

    override fun getMessageResId(): Int {
        return R.string.scanner_feature_getting_ready_message
    }

    private fun createPresenter(factory: DynamicFeaturePresenterFactory): ScannerFeaturePresenter {
        return factory.createScannerFeaturePresenter(this)
    }
}
