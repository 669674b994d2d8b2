/*
 * Describes a mini-app's bottom sheet, assembled through the nested Builder. Each setter stores
 * one value and returns the same Builder, and build copies every field into an immutable instance
 * through the private constructor. The three icon sources are kept side by side, and nothing here
 * chooses between them. Buttons are stored as text paired with a click listener; any button left
 * unset stays null, as do the title, message, cancel listener and tag.
 */
package com.vk.superapp.bridges.dto

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes

/**
 * What a mini-app's bottom sheet shows: an icon (a resource, a drawable or an image address), a
 * title and a message, up to three buttons, and what a cancel does.
 */
class WebAppBottomSheetData private constructor(b: Builder) {
    /**
     * 0 is the default when no resource icon was set.
     */
    @DrawableRes val iconRes: Int = b.iconRes
    val icon: Drawable? = b.icon
    val iconUrl: String? = b.iconUrl
    val isCircleIcon: Boolean = b.isCircleIcon
    val title: CharSequence? = b.title
    val message: CharSequence? = b.message
    val positiveButton: Pair<String, OnButtonClickedListener>? = b.positiveButton
    val negativeButton: Pair<String, OnButtonClickedListener>? = b.negativeButton
    val actionButton: Pair<String, OnButtonClickedListener>? = b.actionButton
    val onCancelListener: OnCancelListener? = b.onCancelListener
    val tag: String? = b.tag

    interface OnButtonClickedListener {
        fun onClicked()
    }

    interface OnCancelListener {
        fun onCancel()
    }

    class Builder {
        internal var iconRes = 0
        internal var icon: Drawable? = null
        internal var iconUrl: String? = null
        internal var isCircleIcon = false
        internal var title: CharSequence? = null
        internal var message: CharSequence? = null
        internal var positiveButton: Pair<String, OnButtonClickedListener>? = null
        internal var negativeButton: Pair<String, OnButtonClickedListener>? = null
        internal var actionButton: Pair<String, OnButtonClickedListener>? = null
        internal var onCancelListener: OnCancelListener? = null
        internal var tag: String? = null

        fun setIcon(@DrawableRes iconRes: Int) = apply { this.iconRes = iconRes }

        fun setIcon(icon: Drawable) = apply { this.icon = icon }

        /**
         * This is the only setter of isCircleIcon, so the circle flag always comes with a url
         * icon.
         */
        fun setIcon(url: String, isCircle: Boolean) = apply {
            iconUrl = url
            isCircleIcon = isCircle
        }

        fun setTitle(title: CharSequence) = apply { this.title = title }

        fun setMessage(message: CharSequence) = apply { this.message = message }

        /**
         * Calling a button setter again replaces the earlier text and listener.
         */
        fun setPositiveButton(text: String, listener: OnButtonClickedListener) = apply { positiveButton = text to listener }

        fun setNegativeButton(text: String, listener: OnButtonClickedListener) = apply { negativeButton = text to listener }

        fun setActionButton(text: String, listener: OnButtonClickedListener) = apply { actionButton = text to listener }

        fun setOnCancelListener(listener: OnCancelListener) = apply { onCancelListener = listener }

        fun setTag(tag: String) = apply { this.tag = tag }

        /**
         * Later changes to the Builder do not reach a built instance, because the field values are
         * read once at construction.
         */
        fun build() = WebAppBottomSheetData(this)
    }
}
