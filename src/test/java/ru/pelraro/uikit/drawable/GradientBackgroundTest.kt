/*
 * Builds GradientBackground's LayerDrawable on a plain Application and checks its three layers
 * against the color resources. The top and bottom layers must fade from their color to
 * transparent. The middle layer must hold one color at three stops.
 */
package ru.pelraro.uikit.drawable

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import androidx.core.content.ContextCompat
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.uikit.R

/**
 * The build pipeline: aapt links the project's resources and Robolectric loads them for its classes.
 * It runs on a plain Application while MailApplication is still on the pending list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GradientBackgroundTest {

    @Test
    fun buildDrawableColorsEachLayerFromTheResources() {
        val context = RuntimeEnvironment.getApplication()
        // Layers are found by id, so the check does not depend on their order in the layer list;
        // the casts fail if a layer is not a GradientDrawable.
        val drawable = GradientBackground(context).buildDrawable() as LayerDrawable
        val top = drawable.findDrawableByLayerId(R.id.gradient_top) as GradientDrawable
        val middle = drawable.findDrawableByLayerId(R.id.gradient_middle) as GradientDrawable
        val bottom = drawable.findDrawableByLayerId(R.id.gradient_bottom) as GradientDrawable
        val topColor = ContextCompat.getColor(context, R.color.gradient_top)
        val middleColor = ContextCompat.getColor(context, R.color.gradient_middle)
        val bottomColor = ContextCompat.getColor(context, R.color.gradient_bottom)
        assertArrayEquals(intArrayOf(topColor, Color.TRANSPARENT), top.colors)
        assertArrayEquals(intArrayOf(middleColor, middleColor, middleColor), middle.colors)
        assertArrayEquals(intArrayOf(bottomColor, Color.TRANSPARENT), bottom.colors)
    }
}
