package com.vk.auth.base

import android.os.Bundle
import android.view.View
import com.vk.auth.common.R

/**
 * A first sign-in screen with a Facebook button, shown only where Facebook sign-in is available.
 */
abstract class FacebookAuthFragment<P : FacebookAuthPresenter<*>> : LandingFragment<P>() {

    protected lateinit var facebookLoginButton: View

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        facebookLoginButton = view.findViewById(R.id.facebook_login_button)
        facebookLoginButton.setOnClickListener { presenter.onFBLoginClick(this) }
        setFacebookButtonVisible(true)
    }

    override fun setUiLocked(isLocked: Boolean) {
        facebookLoginButton.isEnabled = !isLocked
    }

    /**
     * The button shows only when asked for and Facebook sign-in is available.
     */
    protected fun setFacebookButtonVisible(visible: Boolean) {
        val available = visible && presenter.isFBAuthAvailable(requireContext())
        facebookLoginButton.visibility = if (available) View.VISIBLE else View.GONE
    }
}
