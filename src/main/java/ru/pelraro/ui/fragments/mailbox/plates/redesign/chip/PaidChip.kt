/*
 * Chip for a completed payment. It shows white text on the success background color, with a done
 * icon and a localized paid label.
 */
package ru.pelraro.ui.fragments.mailbox.plates.redesign.chip

import android.content.Context
import androidx.annotation.DrawableRes
import com.my.mail.R

class PaidChip : Chip {
    override fun getText(context: Context) = context.getString(
        R.string.chip_paid
    )

    override fun getTextColor() = R.color.white

    override fun getBackgroundColor() = R.color.payment_plate_success

    @get:DrawableRes
    override val iconRes = R.drawable.ic_done
}
