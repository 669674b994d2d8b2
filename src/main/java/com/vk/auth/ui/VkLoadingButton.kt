package com.vk.auth.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A button that shows a spinner in place of its text while its action runs.
 */
class VkLoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val textView = TextView(context).apply { gravity = Gravity.CENTER }
    private val progressBar = ProgressBar(context).apply { visibility = GONE }

    init {
        isClickable = true
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    val text: CharSequence
        get() = textView.text

    fun setText(text: CharSequence?) {
        textView.text = text
    }

    fun setLoading(loading: Boolean) {
        textView.visibility = if (loading) INVISIBLE else VISIBLE
        progressBar.visibility = if (loading) VISIBLE else GONE
    }
}
