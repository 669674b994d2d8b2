/*
 * Hosts one OAuth sign-in in a transparent activity with no transition animations. It reads the
 * service from the launching intent, builds a presenter over the shared OAuth manager, and
 * forwards the first-screen request and activity results to that presenter. The presenter reports
 * back through the AuthView methods. Of these, only the error toast and the dialogs show anything
 * on screen.
 */
package com.vk.auth.oauth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.vk.auth.base.AuthView
import com.vk.auth.client.R
import com.vk.auth.main.VkClientAuthActivity
import com.vk.auth.main.VkClientAuthLib
import com.vk.core.dialogs.alert.VkBaseAlertDialog
import com.vk.superapp.bridges.superappUi
import com.vk.superapp.core.utils.WebLogger
import com.vk.superapp.utils.styledSak

internal class OAuthServiceActivity : VkClientAuthActivity(), AuthView {

    private lateinit var presenter: OAuthServicePresenter
    private var service: VkOAuthService? = null

    /**
     * If the extra is missing or is not a VkOAuthService, service stays null, and that is logged
     * and the activity is finished.
     */
    override fun onPreCreate() {
        super.onPreCreate()
        service = (intent?.getSerializableExtra("oauthService") as? VkOAuthService)
        if (service == null) {
            WebLogger.e("Unsupported OAuth service")
            finish()
        }
    }

    override fun onCreateInternal(savedInstanceState: Bundle?) {
        // Zero for both animations makes the screen appear without a transition. finish does the
        // same when it closes.
        overridePendingTransition(0, 0)
        super.onCreateInternal(savedInstanceState)
        presenter = OAuthServicePresenter(service!!, VkClientAuthLib.oauthManager)
        presenter.attachView(this)
    }

    override fun openFirstScreen() {
        presenter.onOpenFirstScreen(this)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is notified of destruction before it is detached from this view.
        presenter.onDestroy()
        presenter.detachView()
    }

    /**
     * The base condition also requires a service, so an intent without one never continues.
     */
    override fun checkContinueWithIntent(intent: Intent?) = super.checkContinueWithIntent(intent) && service != null

    override fun setUpOrientation() = Unit

    override fun showProgress(visible: Boolean) = Unit

    override fun showErrorToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun showErrorMessage(message: String) {
        // The OK button and cancelling the dialog both finish the activity, so the error ends the
        // flow either way.
        showDialog(getString(R.string.vk_auth_error), message, getString(R.string.ok),
            { finish() }, null, null, true, { finish() })
    }

    override fun setUiLocked(isLocked: Boolean) = Unit

    override fun showDialog(
        title: String,
        message: String,
        positiveText: String,
        onPositiveClick: (() -> Unit)?,
        negativeButton: String?,
        onNegativeClick: (() -> Unit)?,
        dismiss: Boolean,
        onDismiss: (() -> Unit)?
    ) {
        // dismiss decides whether the dialog can be cancelled. A negative button is added only
        // when its text is non-null.
        val builder: AlertDialog.Builder = VkBaseAlertDialog.Builder(styledSak())
            .setCancelable(dismiss)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveText) { _, _ -> onPositiveClick?.invoke() }
            .setOnCancelListener { onDismiss?.invoke() }
        negativeButton?.let {
            builder.setNegativeButton(it) { _, _ -> onNegativeClick?.invoke() }
        }
        builder.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When the presenter returns false the activity closes. Otherwise it stays open.
        if (!presenter.onActivityResult(requestCode, resultCode, data)) {
            finish()
        }
    }

    override fun getThemeResId() = if (superappUi.isDarkThemeActive()) {
        R.style.VkSuperappkit_Dark_Transparent
    } else {
        R.style.VkSuperappkit_Light_Transparent
    }

    companion object {

        /**
         * The new-task flag lets callers start it from a non-Activity context, such as an
         * application context.
         */
        fun startForService(context: Context, oAuthService: VkOAuthService) = context.startActivity(
            Intent(context, OAuthServiceActivity::class.java)
                .putExtra("oauthService", oAuthService)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
