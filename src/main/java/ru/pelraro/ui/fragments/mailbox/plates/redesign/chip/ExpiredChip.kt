/*
 * Chip marking an expired payment with localized text and an incident icon. It overrides only the
 * text color and keeps the default background.
 */
package ru.pelraro.ui.fragments.mailbox.plates.redesign.chip

import android.content.Context
import androidx.annotation.DrawableRes
import com.my.mail.R

class ExpiredChip : Chip {
    override fun getTextColor() = R.color.payment_plate_fines_expired_text_color

    override fun getText(context: Context) = context.getString(R.string.chip_expired)

    @get:DrawableRes
    override val iconRes = R.drawable.ic_incident
}
