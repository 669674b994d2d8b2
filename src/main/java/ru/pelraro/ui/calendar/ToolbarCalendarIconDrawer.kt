/*
 * Renders the day of the month for a given time into a bitmap and sets it as the icon of the
 * toolbar_calendar_icon menu item. drawIcon tries the icon view's current size and also waits for
 * its next layout pass, since the view may not be measured yet. createIconView builds a sized
 * TextView, and renderIconBitmap lays it out off-screen in a centered LinearLayout and draws it
 * onto a canvas.
 */
package ru.pelraro.ui.calendar

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.my.mail.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import ru.pelraro.ui.CustomToolbar

class ToolbarCalendarIconDrawer(private val context: Context, private val toolbar: CustomToolbar) {

    fun drawIcon(time: Long) {
        // With no overflowView or no icon view, nothing is drawn and no listener is added.
        val toolbarView = toolbar.overflowView
        val iconView = toolbarView?.findViewById<View>(R.id.toolbar_calendar_icon)
        iconView?.let {
            // Before the first layout both dimensions are 0, so this call returns without effect
            // and the listener does the work.
            setToolbarIcon(iconView.width, iconView.height, time)
        }
        iconView?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // The listener removes itself, so only the first layout change redraws; each
                // drawIcon call adds its own one-shot listener.
                v.removeOnLayoutChangeListener(this)
                setToolbarIcon(v.width, v.height, time)
            }
        })
    }

    private fun setToolbarIcon(iconWidth: Int, iconHeight: Int, time: Long) {
        // Bitmap.createBitmap throws on a zero size, so unmeasured views are skipped.
        if (iconWidth == 0 || iconHeight == 0) {
            return
        }
        val iconView = createIconView(iconWidth, iconHeight, time)
        toolbar.menu
                ?.findItem(R.id.toolbar_calendar_icon)
                ?.setIcon(renderIconBitmap(iconView, iconWidth, iconHeight))
    }

    private fun createIconView(iconWidth: Int, iconHeight: Int, time: Long): View {
        val margin = resources.getDimensionPixelSize(R.dimen.calendar_toolbar_icon_margin)
        val view = LayoutInflater.from(context).inflate(R.layout.calendar_icon, null)
        (view as TextView).apply {
            // The text is inset by the margin on each side: a 48 px icon with a 4 px margin gives
            // a 40 px box, which the parent then centers.
            width = iconWidth - 2 * margin
            height = iconHeight - 2 * margin
            textSize = 16f
            // Pattern d gives the unpadded day of month, e.g. 5 rather than 05, in the default
            // time zone.
            text = SimpleDateFormat("d", Locale.getDefault()).format(Date(time))
        }
        return view
    }

    private fun renderIconBitmap(view: View, width: Int, height: Int): BitmapDrawable {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        val parent = LinearLayout(context).apply { gravity = Gravity.CENTER }
        parent.addView(view)

        parent.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        // The views are never attached to a window, so they are measured and laid out by hand;
        // otherwise they would draw nothing.
        parent.layout(0, 0, canvas.width, canvas.height)
        parent.draw(canvas)
        return BitmapDrawable(resources, bitmap)
    }

    /**
     * Initialized during construction, so it is set before any method can use it.
     */
    private val resources: Resources = context.resources
}
