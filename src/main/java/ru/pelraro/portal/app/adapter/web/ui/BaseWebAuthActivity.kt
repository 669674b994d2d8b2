/*
 * Concrete web activity launched through startWithAuth or startWithoutAuth, which put the url, app
 * id and an auth flag into the intent. When the base onCreate asks for a fragment, the flag
 * selects an authorized or a no-auth fragment. The activity then sets up a toolbar whose back
 * arrow finishes it.
 */
package ru.pelraro.portal.app.adapter.web.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.core.content.ContextCompat
import ru.pelraro.portal.app.adapter.R
import ru.pelraro.portal.app.adapter.web.wrapper.BaseWebViewWrapper
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.webcomponent.presenter.AuthorizedWebViewPresenter

class BaseWebAuthActivity : AbstractWebAuthActivity<
        AuthorizedWebViewPresenter,
        BaseWebViewWrapper,
        BaseWebAuthFragment
        >() {

    companion object {

        /**
         * Boolean extra read by isWithAuth to choose the fragment type.
         */
        private const val EXTRA_WITH_AUTH = "extra_with_auth"

        /**
         * Opens the given url in a web view that uses authorization
         */
        @JvmStatic
        fun startWithAuth(context: Context, url: String, appId: String) {
            launch(context, url, appId, withAuth = true)
        }

        /**
         * Opens the given url in a web view without authorization
         */
        @JvmStatic
        fun startWithoutAuth(context: Context, url: String, appId: String) {
            launch(context, url, appId, withAuth = false)
        }

        /**
         * Shared by both start methods, which differ only in the flag. NEW_TASK lets the call work
         * from a non-activity context. CLEAR_TOP removes activities above an existing instance in
         * the task.
         */
        private fun launch(context: Context, url: String, appId: String, withAuth: Boolean) {
            val intent = Intent(context, BaseWebAuthActivity::class.java).apply {
                putExtra(AbstractWebAuthActivity.EXTRA_URL, url)
                putExtra(AbstractWebAuthActivity.EXTRA_APP_ID, appId)
                putExtra(EXTRA_WITH_AUTH, withAuth)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            context.startActivity(intent)
        }
    }

    // Called from the base onCreate before this class's own onCreate body runs, so the intent
    // extras are read at that point.
    override fun createFragment() = buildFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate has set the layout, so the toolbar view can be found.
        setupToolbar()
    }

    // WebNoAuthFragment is a subclass of BaseWebAuthFragment, so both branches match the declared
    // type. Both need valid url and app id extras, or getUrl or getAppId throws.
    fun buildFragment(): BaseWebAuthFragment {
        return if (isWithAuth()) {
            BaseWebAuthFragment.newInstance(getUrl(), getAppId())
        } else {
            WebNoAuthFragment.newInstance(getUrl(), getAppId())
        }
    }

    // An intent without the extra opens the no-auth fragment.
    private fun isWithAuth(): Boolean {
        return intent.getBooleanExtra(EXTRA_WITH_AUTH, false)
    }

    override fun getLayoutId(): Int = R.layout.activity_base_web_auth

    private fun setupToolbar() {
        val toolbar: CustomToolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        // Clears the default title, which would otherwise show the activity label.
        supportActionBar?.title = ""
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.toolbar_background))

        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_toolbar_back)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            // The toolbar back arrow closes the activity directly. It does not step back through
            // web history.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
}
