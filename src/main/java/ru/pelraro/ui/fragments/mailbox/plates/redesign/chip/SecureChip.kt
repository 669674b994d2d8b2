/*
 * Chip with the localized secure label and secure-payment icon. It keeps the default text and
 * background colors from the interface.
 */
package ru.pelraro.ui.fragments.mailbox.plates.redesign.chip

import android.content.Context
import androidx.annotation.DrawableRes
import com.my.mail.R

class SecureChip : Chip {
    override fun getText(context: Context) = context.getString(R.string.chip_secure)

    @get:DrawableRes
    override val iconRes = R.drawable.ic_secure_payment
}
