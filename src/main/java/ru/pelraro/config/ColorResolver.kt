/*
 * Picks a color for the current theme. Explicit light and dark colors take precedence, parsed from
 * strings when given that way, and a color resource fills in where the matching one is missing.
 */
package ru.pelraro.config

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import ru.pelraro.util.DarkThemeUtils

internal class ColorResolver(
        private val defaultColorRes: Int?,
        private val lightColor: Int?,
        private val darkColor: Int?
) {

    /**
     * Null and empty strings both count as unset. A non-empty value that Color.parseColor rejects
     * throws IllegalArgumentException here, at construction.
     */
    constructor(defaultColorRes: Int?, lightColor: String?, darkColor: String?): this(
            defaultColorRes,
            lightColor?.takeIf { it.isNotEmpty() }?.let { Color.parseColor(it) },
            darkColor?.takeIf { it.isNotEmpty() }?.let { Color.parseColor(it) }
    )

    fun resolveColor(context: Context): Int = when {
        DarkThemeUtils.getContext(context) -> {
            // Dark theme uses darkColor when set; otherwise defaultColorRes applies
            // and must be non-null, or !! throws.
            darkColor ?: ContextCompat.getColor(context, defaultColorRes!!)
        }
        // In the light theme darkColor is ignored. For example, with lightColor null and
        // defaultColorRes null, the else branch throws NullPointerException.
        lightColor != null -> lightColor
        else -> ContextCompat.getColor(context, defaultColorRes!!)
    }
}
