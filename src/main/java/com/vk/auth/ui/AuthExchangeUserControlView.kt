/*
 * Builds its children in code and stacks them in a FrameLayout. The avatar sits in the centre, the
 * notification count and the delete button in the top-end corner, and the selection mark at the
 * bottom end. The three marks start hidden, and each has its own visibility setter. The ring
 * around the selection mark is rebuilt from two fields whenever either of them changes.
 */
package com.vk.auth.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

/**
 * A user's avatar on the account choice screen, with the marks around it: the count of unread
 * notifications, the selection, and the button that removes the user.
 */
class AuthExchangeUserControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val avatarView = AuthCircleView(context)
    private val notificationsView = TextView(context).apply { visibility = GONE }
    private val selectionView = ImageView(context).apply {
        setImageResource(android.R.drawable.checkbox_on_background)
        visibility = GONE
    }
    private val deleteButton = ImageView(context).apply {
        setImageResource(android.R.drawable.ic_delete)
        visibility = GONE
    }

    init {
        addView(avatarView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(notificationsView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        addView(selectionView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
        // The delete button is added after the notification count in the same corner, so it is
        // drawn above it.
        addView(deleteButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
    }

    fun setAvatarView(view: View, strokeWidth: Int, strokeColor: Int) {
        avatarView.setView(view, strokeWidth.toFloat(), strokeColor)
    }

    fun getDeleteButton(): View = deleteButton

    fun setNotificationsCount(count: Int) {
        // Only the text changes; visibility is set separately through setNotificationsIconVisible.
        notificationsView.text = count.toString()
    }

    fun setNotificationsIconVisible(visible: Boolean) {
        notificationsView.visibility = if (visible) VISIBLE else GONE
    }

    fun setSelectionVisible(visible: Boolean) {
        selectionView.visibility = if (visible) VISIBLE else GONE
    }

    fun setDeleteButtonVisible(visible: Boolean) {
        deleteButton.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * The mark shown at the avatar's corner (the selection, or the app the user came from).
     */
    val selectedIcon: ImageView
        get() = selectionView

    /**
     * A colour int of 0 is fully transparent, so until a colour is set the ring has no visible
     * stroke.
     */
    private var borderSelectionColor = 0
    /**
     * Although true by default, no ring exists until one of the two setters runs, since init never
     * calls updateSelectedIconBorder.
     */
    private var selectedIconBorderEnabled = true

    /**
     * The colour of the ring around the corner mark.
     */
    fun setBorderSelectionColor(color: Int) {
        borderSelectionColor = color
        updateSelectedIconBorder()
    }

    fun setSelectedIconBorderEnabled(enabled: Boolean) {
        selectedIconBorderEnabled = enabled
        updateSelectedIconBorder()
    }

    private fun updateSelectedIconBorder() {
        // Each call builds a new drawable, and turning the ring off removes the background.
        selectionView.background = if (selectedIconBorderEnabled) {
            GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                // The stroke is twice the density truncated to a whole number, and at least 2 px.
                // At density 2.75 it is 2 × 2 = 4 px; at 0.75 it is 1 × 2 = 2 px.
                setStroke(resources.displayMetrics.density.toInt().coerceAtLeast(1) * 2, borderSelectionColor)
            }
        } else {
            null
        }
    }
}
