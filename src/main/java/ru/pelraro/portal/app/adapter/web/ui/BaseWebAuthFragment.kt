/*
 * Authorized web view fragment whose url and app id come from its arguments. The app id selects
 * the factories that build the user-agent configurator, the web view wrapper and the presenter.
 * While its view exists, system back presses go to the presenter. close turns that handling off
 * and passes the back press on to the activity.
 */
package ru.pelraro.portal.app.adapter.web.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import ru.pelraro.portal.app.adapter.web.configurator.UserAgentConfiguratorFactoryCreator
import ru.pelraro.portal.app.adapter.web.presenter.PresenterFactoryCreator
import ru.pelraro.portal.app.adapter.web.wrapper.BaseWebViewWrapper
import ru.pelraro.portal.app.adapter.web.wrapper.WrapperFactoryCreator
import ru.pelraro.webcomponent.presenter.AuthorizedWebViewPresenter
import ru.pelraro.webcomponent.ui.AbstractAuthorizedWebViewFragment

open class BaseWebAuthFragment : AbstractAuthorizedWebViewFragment<AuthorizedWebViewPresenter, BaseWebViewWrapper>() {

    companion object {
        /**
         * Argument keys, also written by WebNoAuthFragment.newInstance.
         */
        internal const val EXTRA_URL = "extra_url"
        internal const val EXTRA_APP_UNIQUE_ID = "extra_app_unique_id"

        /**
         * A caller-supplied bundle is filled in place and becomes the fragment's arguments, so
         * extra keys passed in it stay available.
         */
        fun newInstance(url: String, appUniqueId: String, args: Bundle = Bundle()): BaseWebAuthFragment {
            val fragment = BaseWebAuthFragment()
            args.putString(EXTRA_URL, url)
            args.putString(EXTRA_APP_UNIQUE_ID, appUniqueId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Enabled from creation, so every back press reaches the presenter until close disables it.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            presenter.onBackPressed()
        }
    }

    /**
     * Creates the [AuthorizedWebViewPresenter] for this fragment.
     *
     * @param context [Context] class
     * @param webViewWrapper wrapper passed by the base fragment; the presenter gets a newly created one
     *
     * @return a new [AuthorizedWebViewPresenter]
     */
    override fun createPresenter(context: Context, webViewWrapper: BaseWebViewWrapper): AuthorizedWebViewPresenter {
        // Both the presenter factory and the wrapper are chosen by app id, and getAppUniqueId
        // throws if it is missing. The wrapper is built by createWrapper around the base
        // fragment's webView.
        return PresenterFactoryCreator.createFactory(getAppUniqueId(), context)
            .createAuthorizedPresenter(this, createWrapper(webView), getUrl())
    }

    /**
     * Creates a [BaseWebViewWrapper] for the given web view.
     *
     * @param webView the [WebView] to wrap
     *
     * @return a new [BaseWebViewWrapper]
     */
    override fun createWrapper(webView: WebView): BaseWebViewWrapper {
        // The configurator is built first because the wrapper factory needs it together with the
        // web view.
        val configurator = UserAgentConfiguratorFactoryCreator
            .createFactory(requireContext(), getAppUniqueId())
            .createConfigurator(webView)

        return WrapperFactoryCreator.create(getAppUniqueId())
            .createWrapper(webView, configurator)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view lifecycle, so the callback is removed when the view is destroyed and
        // re-added with the next view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
    }

    /**
     * Empty override.
     */
    override fun initViews(view: View) {
    }

    /**
     * Returns null when there are no arguments and "" when the key is absent.
     */
    protected fun getUrl(): String? = arguments?.getString(EXTRA_URL, "")

    /**
     * Throws IllegalStateException for missing arguments, an absent key, or an empty or blank
     * value.
     */
    protected fun getAppUniqueId(): String = arguments?.getString(EXTRA_APP_UNIQUE_ID, "")
        .takeIf { !it.isNullOrBlank() }
        ?: throw IllegalStateException("You must provide a unique app id in arguments or override this method")

    override fun close() {
        super.close()
        // The callback is disabled before onBackPressed is called. Otherwise the dispatcher would
        // send this back press to the presenter again instead of letting the activity handle it.
        backPressedCallback.isEnabled = false
        activity?.onBackPressed()
    }
}
