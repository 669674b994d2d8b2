/*
 * Two avatar sizes, each tied to a dimension and a checkbox drawable, with pixel sizes resolved
 * from resources at call time.
 */
package ru.pelraro.ui.fragments.tutorial

import android.content.Context
import android.graphics.drawable.Drawable

import com.my.mail.R

enum class AvatarsSize(private val sizeRes: Int, private val iconRes: Int) {
    LARGE(R.dimen.mail_list_avatar_large, R.drawable.avatar_checkbox_large),
    SMALL(R.dimen.mail_list_avatar_small, R.drawable.avatar_checkbox_small);

    fun getSize(context: Context) = context.resources.getDimensionPixelSize(sizeRes)

    fun getRadius(context: Context) = getSize(context) / 2

    /**
     * Bounds use the integer radius times two, so an odd size such as 41 px gives 40×40 bounds.
     */
    fun getIcon(context: Context): Drawable = context.resources.getDrawable(iconRes, null).apply {
        val size = getRadius(context) * 2
        setBounds(0, 0, size, size)
    }
}
