/*
 * Defines the contract between a popup view and its presenter. The view reports whether it is
 * animating and takes visibility changes. The presenter receives visibility and cancel events and
 * says whether the popup may be dismissed.
 */
package ru.pelraro.ui.popup

interface PopupContract {

    interface View {

        /**
         * Both popups dismiss through setPopupVisible, whose flag only chooses the animation.
         */
        fun hide(animated: Boolean) = setPopupVisible(animated)

        fun isShown(): Boolean = isAnimating()

        fun isAnimating(): Boolean

        fun setPopupVisible(visible: Boolean)
    }

    interface Presenter {

        fun onVisibilityChanged(isVisible: Boolean)

        fun onCancel(cancelWay: CancelWay)

        fun isDismissible(): Boolean
    }

    /**
     * Names the gesture that cancelled the popup; onCancel receives it.
     */
    enum class CancelWay {
        FADE_CLICKED,
        ANCHOR_VIEW_CLICKED,
        BACK_BUTTON_CLICKED,
        ALLOWED_ZONE_CLICKED
    }
}
