/*
 * Fills a weather section of a widget's RemoteViews from one WeatherData: three text views get the
 * formatted temperature, the description and the city, and a click on the section fires a
 * PendingIntent built from the data's url. The icon step asks WeatherIconMatcher for a resource
 * id, maps it to an icon type that chooses the background, and renders the drawable into a bitmap,
 * because RemoteViews accepts images only as resources or bitmaps.
 */
package ru.pelraro.search.portalwidget.widget.ui

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.RemoteViews
import ru.pelraro.search.portalwidget.R
import ru.pelraro.search.portalwidget.domain.WeatherData
import ru.pelraro.search.portalwidget.util.FormatUtils
import ru.pelraro.search.portalwidget.util.WeatherIconMatcher
import ru.pelraro.search.portalwidget.util.WidgetIntentHelper

internal class WidgetWeatherViewUpdateHelper(private val context: Context) {

    private val iconMatcher: WeatherIconMatcher = WeatherIconMatcher(context)

    fun bindWeather(weatherData: WeatherData, remoteViews: RemoteViews) {
        remoteViews.setTextViewText(R.id.P, FormatUtils.formatTemperature(weatherData.degrees))
        remoteViews.setTextViewText(R.id.O, weatherData.description)
        remoteViews.setTextViewText(R.id.N, weatherData.city)
        updateIcon(remoteViews, weatherData)
        val intent: PendingIntent = WidgetIntentHelper.createWeatherIntent(context, weatherData.url)
        remoteViews.setOnClickPendingIntent(R.id.g, intent)
    }

    fun setBackground(remoteViews: RemoteViews, resId: Int) {
        remoteViews.setInt(R.id.x, "setBackgroundResource", resId)
    }

    /**
     * The background is set from the icon type before the null check, so it changes even when no
     * drawable resolves.
     */
    private fun updateIcon(views: RemoteViews, data: WeatherData) {
        val iconResId: Int = iconMatcher.getIconResId(data)
        val iconType: WeatherIconMatcher.WeatherIconType = iconMatcher.getIconType(iconResId)
        val drawable: Drawable? = iconMatcher.getDrawable(context, iconResId)

        setBackground(views, iconMatcher.getIconResFor(iconType))

        // With no drawable, a fallback image is set and the view is made INVISIBLE rather than
        // GONE, so it keeps its space in the layout.
        if (drawable == null) {
            views.setImageViewResource(R.id.C, R.drawable.a)
            views.setViewVisibility(R.id.C, View.INVISIBLE)
        } else {
            views.setImageViewBitmap(R.id.C, drawable.toBitmap())
            views.setViewVisibility(R.id.C, View.VISIBLE)
        }
    }

    private fun Drawable.toBitmap(): Bitmap {
        // Drawables without an intrinsic size report -1, and Bitmap.createBitmap throws for sizes
        // of zero or less, so each side is clamped to at least 1.
        val width = if (intrinsicWidth > 0) intrinsicWidth else 1
        val height = if (intrinsicHeight > 0) intrinsicHeight else 1

        val bitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The bounds must cover the canvas, or draw paints into empty bounds and the bitmap stays
        // transparent.
        setBounds(0, 0, canvas.width, canvas.height)
        draw(canvas)

        return bitmap
    }

}
