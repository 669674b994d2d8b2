package com.vk.core.ui.bottomsheet.contract

/**
 * Callbacks of a modal bottom sheet.
 */
interface ModalDialogInterface {

    /**
     * Told which button was pressed: DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE, or
     * BUTTON_NEUTRAL for the action button.
     */
    interface OnClickListener {
        fun onClick(which: Int)
    }
}
