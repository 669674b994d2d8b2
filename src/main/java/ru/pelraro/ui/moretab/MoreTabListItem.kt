/*
 * Data for one card: title, optional description, icon, background and click action.
 */
package ru.pelraro.ui.moretab

import androidx.annotation.DrawableRes

data class MoreTabListItem(
        val clickAction: () -> Unit,
        val title: String,
        val description: String?,
        @DrawableRes val imageRes: Int,
        @DrawableRes val background: Int
)
