/*
 * Declares the contract for a dismissible plate: the presenter reacts to lifecycle, clicks,
 * closing and granted permissions, while a View shows, updates or hides a PlateViewModel that
 * supplies every piece of content and style.
 */
package ru.pelraro.ui.presentation

import android.graphics.drawable.Drawable
import ru.pelraro.logic.content.Permission

interface PlatePresenter {

    fun attach()

    fun detach()

    fun onPlateClicked()

    fun onPlateClosed()

    fun onPermissionGranted()

    interface PlateViewModel {

        fun getImageInfo(): ImageInfo

        fun getHeader(): String?

        fun getText(): String?

        fun getTitleInfo(): TextInfo?

        fun getSubtitleInfo(): TextInfo?

        fun getDetailInfo(): TextInfo?

        fun getIcon(): Drawable?

        fun getActionUrl(): String?

        fun getBackgroundColor(): Int

        // Both text buttons and the close button may be null.
        fun getFirstButton(): TextButton?

        fun getSecondButton(): TextButton?

        fun getCloseButton(): CloseButton?

        fun isVisible(): Boolean

        enum class Location {
            HEADER,
            POPUP
        }

        // A button's action is optional and receives the presenter, so pressing it can call back
        // into presenter methods such as onPlateClosed.
        interface Button {

            val labelRes: Int

            val action: ButtonAction?

            interface ButtonAction {
                fun perform(presenter: PlatePresenter)
            }
        }

        interface TextButton : Button {

            fun getLabel(): String?

            fun getLabelColor(): Int
        }

        interface CloseButton : Button {

            fun getCloseIconRes(): Int
        }

        interface TextInfo {

            fun getText(): String?

            fun getHint(): String?

            fun getColor(): Int

        }
    }

    interface View {

        fun showPlate(plate: PlateViewModel)

        fun updatePlate(plate: PlateViewModel)

        fun hidePlate()
    }

    /**
     * Lets the presenter ask whether a Permission is held; the answer comes back synchronously as
     * a Boolean.
     */
    interface PermissionsDelegate {

        fun checkPermission(permission: Permission): Boolean
    }

    enum class ImageInfo{
        NONE,
        URL,
        AVATAR,
        DRAWABLE
    }
}
