/*
 * Variant of BaseWebAuthFragment that keeps its arguments, wrapper creation and back handling but
 * asks the factory for a no-auth presenter instead.
 */
package ru.pelraro.portal.app.adapter.web.ui

import android.content.Context
import android.os.Bundle
import ru.pelraro.portal.app.adapter.web.presenter.PresenterFactoryCreator
import ru.pelraro.portal.app.adapter.web.wrapper.BaseWebViewWrapper
import ru.pelraro.webcomponent.presenter.AuthorizedWebViewPresenter

open class WebNoAuthFragment : BaseWebAuthFragment() {

    companion object {

        /**
         * Writes the same argument keys as the parent's factory method, so the inherited getUrl
         * and getAppUniqueId read them unchanged.
         */
        fun newInstance(url: String, appUniqueId: String, args: Bundle = Bundle()): WebNoAuthFragment {
            val fragment = WebNoAuthFragment()
            args.putString(BaseWebAuthFragment.EXTRA_URL, url)
            args.putString(BaseWebAuthFragment.EXTRA_APP_UNIQUE_ID, appUniqueId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Differs from the parent only in calling createNoAuthPresenter.
     */
    override fun createPresenter(context: Context, webViewWrapper: BaseWebViewWrapper): AuthorizedWebViewPresenter {
        return PresenterFactoryCreator.createFactory(getAppUniqueId(), context)
            .createNoAuthPresenter(this, createWrapper(webView), getUrl())
    }
}
