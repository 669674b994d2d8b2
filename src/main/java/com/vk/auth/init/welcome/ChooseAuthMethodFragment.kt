/*
 * Shows the start screen with sign up, login, "already have account" and Facebook login. Each
 * button forwards to a presenter that this fragment creates and attaches only after the listeners
 * are set. The Facebook button's bottom margin is kept at a fixed fraction of the screen height.
 * It is recomputed when the view is created and on every configuration change, such as a rotation.
 */
package com.vk.auth.init.welcome

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.api.sdk.utils.VKUtils
import com.vk.auth.base.FacebookAuthFragment
import com.vk.auth.common.R
import com.vk.stat.scheme.SchemeStat

open class ChooseAuthMethodFragment : FacebookAuthFragment<ChooseAuthMethodPresenter>() {

    private fun updateFacebookLoginButtonMargin() {
        val params = facebookLoginButton.layoutParams as ViewGroup.MarginLayoutParams
        // The margin is about 12.9% of the height, truncated: a height of 2000 gives 257.87, which
        // becomes 257.
        params.bottomMargin = (VKUtils.height(requireContext()) * 0.12893553223388307).toInt()
    }

    override val eventScreen: SchemeStat.EventScreen
        get() = SchemeStat.EventScreen.START

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateFacebookLoginButtonMargin()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.vk_auth_choose_auth_method_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Turns off system-window insets for this root, so its content is not padded for the
        // system bars.
        view.fitsSystemWindows = false
        view.findViewById<View>(R.id.sign_up_button).setOnClickListener {
            presenter.onSignUpClick()
        }
        view.findViewById<View>(R.id.login_button).setOnClickListener {
            presenter.onLoginClick()
        }
        view.findViewById<View>(R.id.already_have_account).setOnClickListener {
            // The presenter routes this button to the same path as the login button.
            presenter.onAlreadyHaveAccountClick()
        }
        updateFacebookLoginButtonMargin()
        // Attached last, so the listeners and the margin are in place before the presenter can
        // drive the view.
        presenter.attachView(this)
    }

    override fun createPresenter(savedInstanceState: Bundle?): ChooseAuthMethodPresenter {
        return ChooseAuthMethodPresenter()
    }

    companion object
}
