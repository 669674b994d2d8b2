// Stand-in for part of VK's super-app browser SDK (not served): a fragment that shows a VK page (the
// URL given to createArgs) in a WebView with the mini app bridge.
package com.vk.superapp.browser.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserBridge
import com.vk.superapp.browser.internal.delegates.VkUiView
import com.vk.superapp.browser.internal.delegates.data.VkUiCloseData
import com.vk.superapp.browser.internal.delegates.data.VkUiData
import com.vk.superapp.browser.internal.delegates.presenters.VkUiPageDataProvider
import com.vk.superapp.browser.internal.delegates.presenters.VkUiPresenter
import org.json.JSONObject

open class VkBrowserFragment : Fragment(), VkUiView {

    /**
     * Told when the page closes the screen.
     */
    internal open var closer: (VkUiCloseData) -> Unit = VkBrowserViewCloser

    private val uiPresenter: VkUiPresenter by lazy { VkUiPresenter(this) }

    val presenter: VkUiView.Presenter
        get() = uiPresenter

    private val browserView: VkBrowserView by lazy {
        val bridge = provideBridge()
        uiPresenter.webAppBridge = bridge
        VkBrowserView(this, presenter, bridge) { closer(VkUiCloseData.Status(JSONObject())) }
    }

    open fun provideBridge(): JsVkBrowserBridge = JsVkBrowserBridge(presenter)

    override fun activity(): Activity? = activity

    override fun release() = browserView.lifecycle.release()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        uiPresenter.dataProvider = VkUiPageDataProvider(VkUiData.Page(arguments?.getString(KEY_URL)))
        browserView.lifecycle.onCreate()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val content = FrameLayout(inflater.context)
        content.addView(FrameLayout(inflater.context).apply { id = R.id.video_fullscreen_container })
        browserView.onCreateContentView(content)
        return content
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        browserView.lifecycle.onViewCreated()
        presenter.appCache?.let { if (!it.needToLoadUrl) return }
        arguments?.getString(KEY_URL)?.let(browserView::loadUrl)
    }

    override fun onResume() {
        super.onResume()
        browserView.lifecycle.onResume()
    }

    override fun onPause() {
        super.onPause()
        browserView.lifecycle.onPause()
    }

    override fun onDestroyView() {
        browserView.lifecycle.onDestroyView()
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        browserView.lifecycle.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * True when the page went back in its own history.
     */
    fun onBackPressed(): Boolean = browserView.lifecycle.onBackPressed()

    companion object {
        private const val KEY_URL = "key_url"

        fun createArgs(url: String): Bundle = Bundle().apply { putString(KEY_URL, url) }
    }
}
