/*
 * Adapts a WebView to ScrollableView with fixed answers: it always reports being scrollable and at
 * the top, a scroll fraction of 1, and zero offset and threshold. Listener and release calls are
 * ignored. Only setScrollOffset has an effect: it moves the whole WebView through translationY,
 * which scrollProgress reads back.
 */
package ru.pelraro.portal.app.adapter

import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebView
import ru.pelraro.ui.backdrop.ScrollableView

class WebScrollableView(private val webView: WebView) : ScrollableView {

    override fun release() {
        // do nothing
    }

    override fun addLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener) {
        // do nothing
    }

    override fun removeLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener) {
        // do nothing
    }

    override val isScrollable: Boolean get() {
        return true
    }

    override val scrollOffsetPx: Int
        get() = 0

    override val scrollThreshold: Int
        get() = 0

    override fun setScrollOffset(offset: Float) {
        webView.translationY = offset
    }

    override val scrollProgress: Float
        get() = webView.translationY

    override val scrollView: View
        get() = webView

    override fun isScrolledToTop(): Boolean = true

    override fun computeScrollFraction(direction: Int): Float = 1f

    override fun addScrollListener(listener: ScrollableView.ScrollListener) {
        // do nothing
    }
}
