/*
 * Contract for a plate chip: localized text, an icon drawable, and color resource IDs that default
 * to R.color.text and R.color.bg.
 */
package ru.pelraro.ui.fragments.mailbox.plates.redesign.chip

import android.content.Context
import androidx.annotation.DrawableRes
import com.my.mail.R

interface Chip {
    fun getText(context: Context): String
    fun getTextColor(): Int = R.color.text
    fun getBackgroundColor(): Int = R.color.bg
    @get:DrawableRes
    val iconRes: Int
}
