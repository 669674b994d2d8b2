/*
 * Base fragment that hosts a WebView driven by a presenter and maps the fragment lifecycle onto
 * presenter calls. onCreateView inflates the layout, finds the WebView and wraps it with
 * createWrapper. It then builds the presenter with createPresenter, restores its state, starts
 * loading, and finally hands the view to initViews for subclass setup. Subclasses supply the
 * wrapper, the presenter and the view setup, and may override the layout and WebView ids. The
 * fragment also acts as the presenter's View, passing intents on to the host activity.
 */
package ru.pelraro.webcomponent.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import ru.pelraro.webcomponent.R
import ru.pelraro.webcomponent.presenter.AuthorizedWebViewPresenter
import ru.pelraro.webcomponent.wrapper.WebViewWrapper

abstract class AbstractAuthorizedWebViewFragment<P : AuthorizedWebViewPresenter, W : WebViewWrapper>
    : Fragment(), AuthorizedWebViewPresenter.View {

    private var cache: HashMap<Any, Any>? = null

    open lateinit var webView: WebView
    open lateinit var presenter: P

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(getLayoutResId(), container, false)

        // The !! throws if the layout lacks the id from getWebViewResId. webView and presenter
        // must be set here, because the later lifecycle methods call presenter.
        webView = view.findViewById(getWebViewResId())!!
        presenter = createPresenter(requireContext(), createWrapper(webView))
        // On first creation the presenter gets an empty Bundle, so it always receives a non-null
        // state.
        presenter.onCreate(savedInstanceState ?: Bundle())
        presenter.load()

        initViews(view)

        return view
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onStop() {
        presenter.onResume()
        super.onStop()
    }

    override fun onDestroyView() {
        presenter.onStop()
        super.onDestroyView()

        clearCache()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        presenter.onSaveState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the toolbar Up item is consumed and routed to onHomeSelected; every other item goes
        // to default handling.
        return if (item.itemId != android.R.id.home) {
            super.onOptionsItemSelected(item)
        } else {
            onHomeSelected()
            true
        }
    }

    @LayoutRes
    open fun getLayoutResId(): Int {
        return R.layout.fragment_authorized_web_view
    }

    open fun getWebViewResId(): Int {
        return R.id.web_view
    }

    open fun getUnauthorizedErrorMessage(): String {
        return getString(R.string.unauthorized_error)
    }

    open fun onHomeSelected() {

    }

    override fun setTitle(title: String) {

    }

    override fun hideProgress() {
        Toast.makeText(requireContext(), getUnauthorizedErrorMessage(), Toast.LENGTH_LONG).show()
    }

    override fun close() {
        presenter.onStop()
    }

    override fun startActivity(intent: Intent) {
        requireActivity().startActivity(intent)
    }

    open fun clearCache() {
        cache?.clear()
    }

    abstract fun createPresenter(context: Context, wrapper: W): P
    abstract fun createWrapper(webView: WebView): W
    abstract fun initViews(view: View)

}
