/*
 * Base activity that hosts one authorized web view fragment, read from its intent the url and app
 * id it needs. onCreate sets the layout from getLayoutId, colors the status bar, and on a first
 * start only places the fragment from createFragment into fragment_container.
 */
package ru.pelraro.portal.app.adapter.web.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import ru.pelraro.portal.app.adapter.R
import ru.pelraro.ui.utils.StatusBarUtils
import ru.pelraro.webcomponent.presenter.AuthorizedWebViewPresenter
import ru.pelraro.webcomponent.ui.AbstractAuthorizedWebViewFragment
import ru.pelraro.webcomponent.wrapper.WebViewWrapper

/**
 * The type parameters tie the fragment type to its presenter and wrapper types, so createFragment
 * must return a fragment built for both.
 */
abstract class AbstractWebAuthActivity<
        P : AuthorizedWebViewPresenter,
        W : WebViewWrapper,
        F : AbstractAuthorizedWebViewFragment<P, W>
        > : AppCompatActivity() {

    companion object {

        /**
         * Intent extra keys, shared with subclasses that build the launching intent.
         */
        internal const val EXTRA_URL = "extra_url"
        internal const val EXTRA_APP_ID = "extra_app_id"
    }

    open fun getLayoutId(): Int = R.layout.activity_web_auth

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(getLayoutId())
        setupStatusBar()

        // After recreation the fragment manager restores the old fragment itself, so adding a new
        // one here would stack a duplicate.
        if (savedInstanceState == null) {
            showFragment(createFragment())
        }
    }

    abstract fun createFragment(): F

    protected open fun setupStatusBar() {
        val color = StatusBarUtils.getDefaultStatusBarColor()
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, color))
    }

    private fun showFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container, fragment)
        transaction.commitAllowingStateLoss()
    }

    /**
     * Both getters throw IllegalStateException when the extra is missing, empty or blank, such as
     * "  ".
     */
    protected fun getUrl(): String =
        intent.getStringExtra(EXTRA_URL).takeIf { !it.isNullOrBlank() }
            ?: throw IllegalStateException("You must provide a url")

    protected fun getAppId(): String =
        intent.getStringExtra(EXTRA_APP_ID).takeIf { !it.isNullOrBlank() }
            ?: throw IllegalStateException("You must provide the app ID")
}
