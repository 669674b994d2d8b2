/*
 * Chip showing a discount expiry date, inserted into a localized string next to a discount icon.
 */
package ru.pelraro.ui.fragments.mailbox.plates.redesign.chip

import android.content.Context
import androidx.annotation.DrawableRes
import com.my.mail.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DiscountUntilChip(
    private val expiresAtSeconds: Long
) : Chip {
    override fun getText(context: Context) = context.getString(
        R.string.chip_discount_until,
        formatDate()
    )

    /**
     * The input is in seconds, while Date expects milliseconds. For example, 86400 becomes
     * 86400000 ms, which is 02 Jan 1970 in UTC, but the output uses the default time zone and
     * locale.
     */
    private fun formatDate(): String = SimpleDateFormat("dd MMM", Locale.getDefault())
        .format(Date(expiresAtSeconds * 1000))

    @get:DrawableRes
    override val iconRes = R.drawable.ic_discount
}
