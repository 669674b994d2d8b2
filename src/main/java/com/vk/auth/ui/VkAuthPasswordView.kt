package com.vk.auth.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.vk.auth.common.R
import com.vk.auth.utils.AuthUtils

/**
 * The frame of a password field (its child in the layout) with an action button at its end, such
 * as "Forgot?".
 */
class VkAuthPasswordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val actionButton = TextView(context).apply {
        setText(R.string.vk_auth_forgot_password)
        setPadding(AuthUtils.dp(12f), AuthUtils.dp(12f), AuthUtils.dp(12f), AuthUtils.dp(12f))
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        addView(actionButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL))
    }

    /**
     * With hideKeyboard the keyboard closes before the action runs.
     */
    fun setActionButtonClickListener(listener: () -> Unit, hideKeyboard: Boolean) {
        actionButton.setOnClickListener {
            if (hideKeyboard) {
                AuthUtils.hideKeyboard(it)
            }
            listener()
        }
    }
}
