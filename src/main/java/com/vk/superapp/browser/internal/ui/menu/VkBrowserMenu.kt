/*
 * Inflates a caller-chosen layout into this FrameLayout and forwards taps on its more and close
 * views to the Callback in delegate. The delegate can be set or swapped at any time, and taps
 * while it is null do nothing.
 */
package com.vk.superapp.browser.internal.ui.menu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes

import com.vk.superapp.browser.R

internal class VkBrowserMenu @JvmOverloads constructor(
    context: Context, @LayoutRes layoutRes: Int, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val moreButton: View
    private val closeButton: View

    var delegate: Callback? = null

    interface Callback {
        fun onOpenAppMenu()
        fun onCloseApp()
    }

    init {
        // The layout must hold views with both vk_menu_more and vk_menu_close.
        View.inflate(context, layoutRes, this)
        moreButton = findViewById<View>(R.id.vk_menu_more).apply {
            setOnClickListener { delegate?.onOpenAppMenu() }
        }
        closeButton = findViewById<View>(R.id.vk_menu_close).apply {
            setOnClickListener { delegate?.onCloseApp() }
        }
    }
}
