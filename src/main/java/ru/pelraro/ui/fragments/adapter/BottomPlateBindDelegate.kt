package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.ui.presentation.PlatePresenter

/**
 * Binds the plate shown in the bottom sheet dialog; its view is the dialog's content, so the
 * parent may be null.
 */
internal class BottomPlateBindDelegate(presenter: PlatePresenter) : PlateBindDelegate(presenter) {

    fun createHolder(parent: ViewGroup?, context: Context): PlateBindDelegate.BasePlateHolder {
        return PlateBindDelegate.BasePlateHolder(LayoutInflater.from(context).inflate(R.layout.plate_card, parent, false))
    }
}
