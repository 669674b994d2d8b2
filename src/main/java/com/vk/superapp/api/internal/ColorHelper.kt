/*
 * Turns a hex color string, with or without a leading '#', into an Android color int, expanding
 * three- or four-digit short forms before Color.parseColor.
 */
package com.vk.superapp.api.internal

import android.graphics.Color

fun getColorFromString(color: String): Int {
    val shortFormat = color[0] == '#' && (color.length == 4 || color.length == 5)
    val noFormat = color[0] != '#' && (color.length == 3 || color.length == 4)
    // Short forms are expanded by doubling every digit, skipping a leading '#'
    val start = if (color[0] == '#') 1 else 0
    // For example "#abc" becomes "#aabbcc", then "#AABBCC"; longer strings pass through and are
    // only uppercased. An empty string fails at color[0].
    val result = if (shortFormat || noFormat) {
        buildString {
            for (char in start until color.length) {
                append(color[char])
                append(color[char])
            }
        }.let {
            "#$it"
        }
    } else {
        color
    }.toUpperCase()

    return Color.parseColor(result)
}
