/*
 * Opens URLs from an application Context, either in PaymentActivity with the URL in the extra_url
 * extra or in a custom tab.
 */
package ru.pelraro.ui.fragments.mailbox.plates.navigation

import android.content.Context
import android.content.Intent
import ru.pelraro.ui.webview.PaymentActivity
import ru.pelraro.webcomponent.chrometabs.CustomTab

open class PlatesNavigatorImpl(private val appContext: Context) : PlatesNavigator {

    override fun openPaymentPage(url: String) {
        val intent = Intent(appContext, PaymentActivity::class.java).apply {
            putExtra("extra_url", url)
            // A non-Activity context cannot start an activity without FLAG_ACTIVITY_NEW_TASK;
            // without it the call throws.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        appContext.startActivity(intent)
    }

    override fun openInCustomTab(url: String) {
        CustomTab(url)
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .launch(appContext)
    }

}
