/*
 * Supplies the install base with the scanner module's name and its accessor implementation class
 * name, and reads from the located configuration repository whether the payment-center scanner is
 * turned on.
 */
package ru.pelraro.dynamicfeature.scanner

import android.content.Context
import com.my.mail.R
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.dynamicfeature.installer.DynamicFeatureBaseProvider
import ru.pelraro.utils.Locator

class DynamicFeatureScannerProvider(applicationContext: Context) :
    DynamicFeatureBaseProvider<ScannerFeatureAccessor>(applicationContext) {

    override val moduleName: String
        get() = context.getString(R.string.payments_scanner_module_name)

    /**
     * Has no backing field, so the repository is located and read again on every access.
     */
    val isScannerEnabled: Boolean
        get() {
            val repo = Locator.from(context).locate(ConfigurationRepository::class.java)
            return repo.configuration.paymentCenterSettings.isScannerEnabled
        }

    /**
     * Whether the scanner module is installed: isAvailable.
     */
    fun isInstalled(): Boolean = isAvailable()

    override val accessorClassName: String
        get() = "ru.pelraro.paymentsscanner.ScannerFeatureAccessorImpl"
}
