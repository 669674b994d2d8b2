// Stand-in for the VK Connect SDK's "sign in with another service" button (outside SDK, not
// served): the service's icon and its text in a row; in image-only mode the text is hidden.
package com.vk.auth.ui.fastlogin

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class VkExternalServiceLoginButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val iconView = ImageView(context)
    private val textView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        isClickable = true
        addView(iconView)
        addView(textView)
    }

    fun setIcon(icon: Drawable?) {
        iconView.setImageDrawable(icon)
    }

    fun setText(text: String) {
        textView.text = text
    }

    fun setOnlyImage(onlyImage: Boolean) {
        textView.visibility = if (onlyImage) View.GONE else View.VISIBLE
    }
}
