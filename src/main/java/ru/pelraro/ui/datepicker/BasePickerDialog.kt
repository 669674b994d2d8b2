/*
 * Caldroid calendar dialog base that closes itself, allowing state loss, whenever its fragment
 * pauses.
 */
package ru.pelraro.ui.datepicker

import com.roomorama.caldroid.CaldroidFragment

open class BasePickerDialog : CaldroidFragment() {
    override fun onPause() {
        super.onPause()
        dismissAllowingStateLoss()
    }
}
