// Stand-in for the VK Connect SDK's default sign-in router (outside SDK, not served): it opens the
// sign-in screens that this build holds (welcome, login and password, exchange login) in the
// container, links and mail in other apps; the SDK's own check, ban and restore screens are not
// held, so those steps open nothing unless a subclass gives their screen.
package com.vk.auth

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.vk.auth.init.exchange.ExchangeLoginFragment
import com.vk.auth.init.loginpass.EnterLoginPasswordFragment
import com.vk.auth.init.welcome.ChooseAuthMethodFragment
import com.vk.auth.main.AuthRouter
import com.vk.auth.main.RestoreReason
import com.vk.auth.main.VkAuthState
import com.vk.auth.verification.base.CodeState
import com.vk.superapp.core.api.models.BanInfo

open class DefaultAuthRouter(
    val activity: Activity,
    protected val fragmentManager: FragmentManager,
    protected val containerId: Int
) : AuthRouter {

    class OpenInfo(
        val screen: Fragment,
        val tag: String,
        val args: Bundle? = null,
        private var makeAsRoot: Boolean = false,
        val isAnimated: Boolean = false
    ) {
        val isRoot: Boolean get() = makeAsRoot

        fun setMakeAsRoot(makeAsRoot: Boolean) {
            this.makeAsRoot = makeAsRoot
        }
    }

    /**
     * The screen on top of the container.
     */
    protected val lastFragment: Fragment?
        get() = fragmentManager.findFragmentById(containerId)

    /**
     * Opens the screen in the container; a root screen clears the back stack first. False when
     * there is no screen or the state is already saved.
     */
    protected open fun open(info: OpenInfo?): Boolean {
        if (info == null || fragmentManager.isStateSaved) return false
        if (info.isRoot) {
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        info.screen.arguments = info.args
        val transaction = fragmentManager.beginTransaction().replace(containerId, info.screen, info.tag)
        if (!info.isRoot && lastFragment != null) transaction.addToBackStack(info.tag)
        transaction.commit()
        return true
    }

    protected open fun createBanScreenOpenInfo(banInfo: BanInfo): OpenInfo? = null

    protected open fun createRestoreOpenInfo(login: String?, restoreReason: RestoreReason): OpenInfo? = null

    override fun openLanding() {
        open(OpenInfo(ChooseAuthMethodFragment(), "LANDING", makeAsRoot = true))
    }

    override fun openBaseCheck(authState: VkAuthState, phone: String, sid: String, codeState: CodeState, isSignUp: Boolean) {
    }

    override fun openEnterLoginPassword(withLogin: Boolean, login: String) {
        open(OpenInfo(EnterLoginPasswordFragment(), "ENTER_LOGIN_PASSWORD", EnterLoginPasswordFragment.createArgs(withLogin, login)))
    }

    override fun openEnterPhone(authState: VkAuthState, phone: String) {
    }

    override fun openBanScreen(banInfo: BanInfo) {
        open(createBanScreenOpenInfo(banInfo))
    }

    override fun openLibVerifyCheck(authState: VkAuthState, phone: String, sid: String, login: String) {
    }

    override fun openRestore(login: String?, reason: RestoreReason) {
        open(createRestoreOpenInfo(login, reason))
    }

    override fun openUrlCheck(authState: VkAuthState, url: String) {
    }

    override fun openUrl(url: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun openEmailApp(email: String) {
        activity.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")))
    }

    override fun openExchangeLogin() {
        open(OpenInfo(ExchangeLoginFragment(), "EXCHANGE_LOGIN", makeAsRoot = true))
    }
}
