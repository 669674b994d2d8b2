/*
 * Turns the image string of WeatherData into a drawable resource id: the first digits-then-.png
 * name in it is an index into the weather_icon_array typed array. That id can be loaded as a
 * drawable, or classified as red, green or blue, and getIconResFor returns the matching type
 * drawable. An id of 0 stands for no icon, and getDrawable returns null for it.
 */
package ru.pelraro.search.portalwidget.util

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import java.util.regex.Pattern

import ru.pelraro.search.portalwidget.R
import ru.pelraro.search.portalwidget.domain.WeatherData

internal class WeatherIconMatcher(private val context: Context) {

    enum class WeatherIconType {
        RED,
        GREEN,
        BLUE,
    }

    /**
     * Unanchored, so find takes the first match anywhere in a longer path, for example 12.png
     * inside a folder path.
     */
    private val iconFilePattern: Pattern = Pattern.compile("[0-9]+\\.png")

    fun getIconResId(weatherData: WeatherData): Int {
        return parseIconResId(weatherData)
    }

    fun getIconType(iconResId: Int): WeatherIconType {
        // Classification goes by resource id: the one red id, any of three green ids, and
        // everything else, including 0, is blue.
        return when (iconResId) {
            redIconId -> WeatherIconType.RED
            in greenIconIds -> WeatherIconType.GREEN
            else -> WeatherIconType.BLUE
        }
    }

    /**
     * 0 is what parseIconResId returns when it finds nothing, so it maps to null instead of a
     * resource lookup.
     */
    fun getDrawable(context: Context, @DrawableRes iconResId: Int): Drawable? {
        return if (iconResId == 0) null else ContextCompat.getDrawable(context, iconResId)
    }

    fun getIconResFor(iconType: WeatherIconType): Int {
        return when (iconType) {
            WeatherIconType.RED -> R.drawable.weather_type_red
            WeatherIconType.GREEN -> R.drawable.weather_type_green
            WeatherIconType.BLUE -> R.drawable.weather_type_blue
        }
    }

    private fun parseIconResId(data: WeatherData): Int {
        val matcher = iconFilePattern.matcher(data.image)
        if (matcher.find()) {
            val iconCodeString = matcher.group()
            val iconCode = try {
                // Drops the four-character .png suffix, so 17.png gives 17.
                iconCodeString.substring(0, iconCodeString.length - 4).toInt()
            } catch (e: NumberFormatException) {
                // the number doesn't fit into an Int, fall back to the first icon
                0
            }
            val array = context.resources.obtainTypedArray(R.array.weather_icon_array)
            // An entry with no resource id gives the default 0, which callers treat as no icon.
            val iconResId = array.getResourceId(iconCode, 0)
            // Returns the typed array to the system; it must come after the last read from it.
            array.recycle()
            return iconResId
        }

        return 0
    }

    /**
     * Resource ids used by getIconType to tell red and green icons from the rest.
     */
    companion object {
        private val redIconId = R.drawable.weather_icon_red
        private val greenIconIds = setOf(
            R.drawable.weather_icon_green_1,
            R.drawable.weather_icon_green_2,
            R.drawable.weather_icon_green_3
        )
    }

}
