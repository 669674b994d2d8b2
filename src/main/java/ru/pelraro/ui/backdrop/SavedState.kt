/*
 * Parcelable state that stores the front layout's translationY on top of the parent view state.
 * The float is written after the parent data and read back in the same order. CREATOR lets the
 * system rebuild it with or without a class loader.
 */
package ru.pelraro.ui.backdrop

import android.os.Parcel
import android.os.Parcelable
import androidx.customview.view.AbsSavedState

class SavedState : AbsSavedState {
    val translationY: Float

    constructor(source: Parcel, loader: ClassLoader?) : super(source, loader) {
        // Must come after super has read the parent data, matching the order in writeToParcel.
        translationY = source.readFloat()
    }

    constructor(superState: Parcelable, translationY: Float) : super(superState) {
        this.translationY = translationY
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeFloat(translationY)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.ClassLoaderCreator<SavedState> = object : Parcelable.ClassLoaderCreator<SavedState> {
            override fun createFromParcel(source: Parcel, loader: ClassLoader?): SavedState {
                return SavedState(source, loader)
            }

            override fun createFromParcel(source: Parcel): SavedState {
                // Without a loader, null is passed through to AbsSavedState.
                return SavedState(source, null)
            }

            override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls<SavedState?>(size)
        }
    }
}
