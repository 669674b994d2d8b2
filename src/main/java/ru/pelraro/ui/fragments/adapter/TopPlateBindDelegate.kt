package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.ui.presentation.PlatePresenter

/**
 * Binds the plate shown as the top row of the mail list (PlateAdapter's only row).
 */
internal class TopPlateBindDelegate(presenter: PlatePresenter) : PlateBindDelegate(presenter) {

    class TopPlateHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
            PlateHolder by PlateBindDelegate.BasePlateHolder(itemView)

    fun createHolder(parent: ViewGroup, context: Context): TopPlateHolder {
        return TopPlateHolder(LayoutInflater.from(context).inflate(R.layout.plate_card, parent, false))
    }
}
