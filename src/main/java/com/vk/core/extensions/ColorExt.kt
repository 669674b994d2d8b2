/*
 * Turns color strings into ARGB ints, expanding short hex forms before Color.parseColor, or
 * falling back to a default when parsing throws.
 */
package com.vk.core.extensions

import android.graphics.Color

/**
 * 3- or 4-digit forms, with or without '#', are expanded by doubling each digit: "#ABC" becomes
 * "#AABBCC" and "F0A8" becomes "#FF00AA88". An empty string throws on the first index.
 */
fun getColorFromString(color: String): Int {
    var customSrcColor = color
    // если цвет в формате #ABC, преобразуем в #AABBCC
    val isHash = customSrcColor[0] == '#'
    if (isHash && (customSrcColor.length == 4 || customSrcColor.length == 5) || !isHash && (customSrcColor.length == 3 || customSrcColor.length == 4)) {
        val builder = StringBuilder()
        val length = customSrcColor.length
        for (i in (if (isHash) 1 else 0)..length - 1) {
            builder.append(customSrcColor[i])
            builder.append(customSrcColor[i])
        }
        customSrcColor = "#$builder"
    }

    return Color.parseColor(customSrcColor.toUpperCase())
}

/**
 * Any exception from parsing yields def.
 */
inline fun parseColor(value: String, def: Int): Int {
    try {
        return Color.parseColor(value)
    } catch (e: Exception) {
        return def
    }
}
