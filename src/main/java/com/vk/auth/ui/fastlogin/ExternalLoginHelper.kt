/*
 * Builds a row of external-service login buttons inside the given container and decides whether
 * the header above it is visible. Each call to configure rebuilds all the buttons from the list it
 * is given. With two or more services, the header is shown and every button shows only its image.
 * With exactly one service, the header is hidden, the button shows text and the container gets a
 * top margin instead. With a null or empty list, both views are hidden.
 */
package com.vk.auth.ui.fastlogin

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.vk.auth.client.R
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.utils.AuthUtils

internal class ExternalLoginHelper(private val header: TextView, private val container: LinearLayout) {
    companion object {
        private val headerMargin = AuthUtils.dp(16f)
        private val buttonSpacing = AuthUtils.dp(6f)
    }
    private val context = header.context
    /**
     * The container must already have margin layout params or this cast throws; configure edits
     * their topMargin in place.
     */
    private val containerLayoutParams: ViewGroup.MarginLayoutParams = container.layoutParams as ViewGroup.MarginLayoutParams

    fun configure(list: List<VkExternalService>?) {
        if (list.isNullOrEmpty()) {
            header.visibility = View.GONE
            container.visibility = View.GONE
            return
        }
        container.visibility = View.VISIBLE
        // Clearing first stops repeated calls from stacking a second set of buttons.
        container.removeAllViews()
        // For example, three services give onlyImage true, a visible header and a top margin of 0;
        // one service gives a text button, a hidden header and a top margin of headerMargin.
        val onlyImage = if (list.size > 1) {
            header.visibility = View.VISIBLE
            containerLayoutParams.topMargin = 0
            true
        } else {
            header.visibility = View.GONE
            containerLayoutParams.topMargin = headerMargin
            false
        }
        list.forEachIndexed { index, item ->
            val startMargin = if (index != 0) buttonSpacing else 0
            val endMargin = if (index != list.lastIndex) buttonSpacing else 0

            val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1f
            )
            layoutParams.leftMargin = startMargin
            layoutParams.rightMargin = endMargin

            val v = VkExternalServiceLoginButton(context)
            val icon = ContextCompat.getDrawable(v.context, item.icon28)
            // A tint of 0 means the icon keeps its own colours.
            if (item.iconTint != 0 && icon != null) {
                // Mutating first keeps the tint from leaking into other drawables loaded from the
                // same resource, which share state.
                icon.mutate()
                icon.setTint(ContextCompat.getColor(v.context, item.iconTint))
            }
            v.setIcon(icon)

            var text = v.context.getString(item.serviceName)
            // Unless the service name is used as is, it is inserted into the formatted login
            // string.
            if (!item.useServiceNameAsText) {
                text = v.context.getString(R.string.vk_connect_exteranl_login, text)
            }
            v.setText(text)
            v.setOnlyImage(onlyImage)
            v.setOnClickListener { VkClientAuthLib.onLoginServiceClicked(item) }

            container.addView(v, layoutParams)
        }
    }
}
