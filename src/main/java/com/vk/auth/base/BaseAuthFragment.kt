/*
 * Base fragment for auth screens that owns a presenter, forwards lifecycle events to it and
 * implements the AuthView display calls. onCreate takes the UI manager from AuthLibBridge and
 * builds the presenter through createPresenter, so presenter is usable only from onCreate on.
 * onViewCreated looks up an optional toolbar, continue button and client icon in the subclass
 * layout. Activity results go to the presenter first. Subclasses can override the registration
 * funnel tracking hooks.
 */
package com.vk.auth.base

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.fragment.app.Fragment
import com.vk.auth.common.R
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.AuthUiManager
import com.vk.auth.ui.VkAuthToolbar
import com.vk.auth.ui.VkLoadingButton
import com.vk.auth.utils.AuthUtils
import com.vk.auth.utils.VkAuthFragmentLifeCycle
import com.vk.core.dialogs.alert.VkBaseAlertDialog
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setTintCompat
import com.vk.core.extensions.setVisible
import com.vk.palette.VkThemeHelperBase
import com.vk.registration.funnels.RegistrationFunnelHost
import com.vk.registration.funnels.TrackingElement
import com.vk.registration.funnels.TrackingFieldsProvider
import com.vk.stat.scheme.SchemeStat

abstract class BaseAuthFragment<P : AuthPresenter<*>> : Fragment(), AuthView, TrackingFieldsProvider,
    RegistrationFunnelHost {

    /**
     * Stays null until onViewCreated, and also when the layout has no toolbar id; every use is
     * null-safe.
     */
    protected var toolbar: VkAuthToolbar? = null
    protected lateinit var authUiManager: AuthUiManager
    /**
     * When the layout lacks continue_btn, this stays null and showProgress does nothing.
     */
    protected var continueButton: VkLoadingButton? = null
    /**
     * Reading this before onCreate throws, because it is lateinit.
     */
    lateinit var presenter: P
        protected set
    /**
     * Built lazily on first use, which is in onViewCreated, onResume or onHiddenChanged;
     * subclasses may supply their own.
     */
    protected open val authFragmentLifeCycle: VkAuthFragmentLifeCycle by lazy { VkAuthFragmentLifeCycle(this) }

    /**
     * Subclasses override this to report a real screen; the default is NOWHERE.
     */
    override val eventScreen: SchemeStat.EventScreen
        get() = SchemeStat.EventScreen.NOWHERE

    init {
        // A retained instance survives configuration changes without onCreate running again, so
        // the presenter and its state are kept rather than rebuilt.
        retainInstance = true
    }

    /**
     * Uses requireContext, so it can only be read while the fragment is attached.
     */
    @get:ColorInt
    protected open val toolbarNavigationTint: Int
        get() = VkThemeHelperBase.resolveColor(requireContext(), R.attr.vk_header_tint_alternate)

    /**
     * Null keeps the layout's own icon, because onViewCreated sets only a non-null value.
     */
    protected open val toolbarNavigationIcon: Drawable?
        get() = null

    protected var clientIconView: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        authUiManager = AuthLibBridge.uiManager
        // Runs after authUiManager is assigned; savedInstanceState carries whatever the presenter
        // wrote in onSaveState.
        presenter = createPresenter(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun onDestroyView() {
        // Tracking watchers are detached while the views still exist.
        removeTrackingTextWatchers()
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        authFragmentLifeCycle.onHiddenChanged(hidden)
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The lifecycle helper gets the event before the presenter.
        authFragmentLifeCycle.onResume()
        presenter.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.onSaveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar = view.findViewById(R.id.toolbar)
        toolbar?.setNavigationOnClickListener {
            // The keyboard is hidden before the back press so it does not stay over the previous
            // screen.
            AuthUtils.hideKeyboard(requireContext())
            activity?.onBackPressed()
        }
        toolbar?.setTitleTextAppearance(R.style.VkAuth_ToolbarTitleTextAppearance)
        toolbarNavigationIcon?.let { toolbar?.setNavigationIcon(it) }
        // The tint applies to whichever icon ends up set, whether from the layout or from
        // toolbarNavigationIcon.
        toolbar?.navigationIcon?.setTintCompat(toolbarNavigationTint)
        toolbar?.setPicture(authUiManager.getToolbarPicture(requireContext()))

        continueButton = view.findViewById(R.id.continue_btn)
        clientIconView = view.findViewById(R.id.client_icon)

        // A missing client info or a missing icon both hide the icon view.
        val clientIcon = AuthLibBridge.clientInfo?.icon48
        if (clientIcon != null) {
            clientIconView?.setImageDrawable(clientIcon)
            clientIconView?.setVisible()
        } else {
            clientIconView?.setGone()
        }
        authFragmentLifeCycle.onViewCreated(view)
    }

    override fun showProgress(progress: Boolean) {
        continueButton?.setLoading(progress)
    }

    override fun showErrorToast(message: String) {
        // If the fragment is detached, the toast is dropped.
        activity?.let {
            Toast.makeText(it, message, Toast.LENGTH_LONG).show()
        }
    }

    override fun showErrorMessage(message: String) {
        // This shows one OK button with no action, which just dismisses the dialog.
        showDialog(
            title = getString(R.string.vk_auth_error),
            message = message,
            positiveText = getString(R.string.ok),
            positiveClickListener = null
        )
    }

    override fun showDialog(
        title: String,
        message: String,
        positiveText: String,
        positiveClickListener: (() -> Unit)?,
        negativeText: String?,
        negativeClickListener: (() -> Unit)?,
        cancelable: Boolean,
        cancelListener: (() -> Unit)?
    ) {
        // No dialog is built when there is no host activity.
        activity?.let {
            VkBaseAlertDialog.Builder(it).apply {
                setCancelable(cancelable)
                setTitle(title)
                setMessage(message)

                setPositiveButton(positiveText) { _, _ ->
                    positiveClickListener?.invoke()
                }

                // Without negativeText, negativeClickListener is ignored.
                if (negativeText != null) {
                    setNegativeButton(negativeText) { _, _ ->
                        negativeClickListener?.invoke()
                    }
                }

                // The listener runs only when the dialog is cancelled, which setCancelable(false)
                // prevents.
                setOnCancelListener { _ ->
                    cancelListener?.invoke()
                }
            }.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The presenter returns true for codes it consumed; other codes go to the superclass.
        if (!presenter.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Maps text to a tracking flag: "  " gives "0" and " a" gives "1".
     */
    protected fun String.isFilledField(): String {
        return if (this.isNotBlank()) "1" else "0"
    }

    /**
     * Called once from each onCreate; the result becomes presenter.
     */
    abstract fun createPresenter(savedInstanceState: Bundle?): P

    /**
     * The empty default means no registration fields are reported.
     */
    override fun actualFields(): List<Pair<TrackingElement.Registration, () -> String>> {
        return emptyList()
    }

    /**
     * This is an empty hook that this class never calls; only the removal counterpart runs, in
     * onDestroyView.
     */
    open fun addTrackingTextWatchers() {
    }

    open fun removeTrackingTextWatchers() {
    }
}
