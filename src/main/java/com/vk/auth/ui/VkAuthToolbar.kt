package com.vk.auth.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar

/**
 * The toolbar of the sign-in screens: a back button and, in the middle, the client's picture.
 */
class VkAuthToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : Toolbar(context, attrs) {

    private val pictureView = ImageView(context)

    private var hiddenNavigationIcon: Drawable? = null

    init {
        addView(pictureView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setTitleTextAppearance(resId: Int) {
        setTitleTextAppearance(context, resId)
    }

    /**
     * A null picture leaves the middle empty.
     */
    fun setPicture(picture: Drawable?) {
        pictureView.setImageDrawable(picture)
        pictureView.visibility = if (picture == null) GONE else VISIBLE
    }

    /**
     * Hides the back button and keeps its icon to show again.
     */
    fun setNavigationIconVisible(visible: Boolean) {
        if (visible) {
            hiddenNavigationIcon?.let { navigationIcon = it }
            hiddenNavigationIcon = null
        } else if (navigationIcon != null) {
            hiddenNavigationIcon = navigationIcon
            navigationIcon = null
        }
    }
}
