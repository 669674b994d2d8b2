/*
 * Turns one ad provider's color settings into resolved color ints for banner styling. Each color
 * getter pairs a fallback color resource with the provider's day and night color strings and hands
 * them to ColorResolver along with the context. The color is therefore worked out again on every
 * read. Only the border color is read once, when the wrapper is built, and then kept. The frame
 * thickness comes straight from the provider.
 */
package ru.pelraro.ui.fragments.adapter.style

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import com.my.mail.R
import ru.pelraro.config.ColorResolver
import ru.pelraro.data.entities.AdsProvider

class AdsProviderWrapper(private val context: Context, private val provider: AdsProvider) {
    @get:ColorInt
    val progressTextColor: Int
        get() = resolveColor(R.color.text_secondary, provider.progressTextColor, provider.progressTextColorNight)

    @get:ColorInt
    val progressTextFrameColor: Int
        get() = resolveColor(R.color.icon_secondary, provider.progressTextFrameColor, provider.progressTextFrameColorNight)

    @get:ColorInt
    val progressColor: Int
        get() = resolveColor(R.color.icon_secondary, provider.progressColor, provider.progressColorNight)

    @get:ColorInt
    val ctaColor: Int
        get() = resolveColor(R.color.border, provider.ctaColor, provider.ctaColorNight)

    @get:ColorInt
    val subjectTextColor: Int
        get() = resolveColor(R.color.text, provider.subjectTextColor, provider.subjectTextColorNight)

    @get:ColorInt
    val snippetTextColor: Int
        get() = resolveColor(R.color.text_secondary, provider.snippetTextColor, provider.snippetTextColorNight)

    @get:ColorInt
    val adMarkTextColorGoogle: Int
        get() = resolveColor(R.color.text_inverse, provider.adMarkTextColorGoogle, provider.adMarkTextColorGoogleNight)

    @get:ColorInt
    val googleAdLabelBgColor: Int
        get() = resolveColor(R.color.ad_google_bg, provider.googleAdLabelBgColor, provider.googleAdLabelBgColorNight)

    @get:ColorInt
    val ctaBtnBgColor: Int
        get() = resolveColor(android.R.color.transparent, provider.ctaBtnBgColor, provider.ctaBtnBgColorNight)

    @get:ColorInt
    val ctaBorderColor: Int
        get() = resolveColor(R.color.border, provider.ctaBorderColor, provider.ctaBorderColorNight)

    /**
     * JvmName makes Java callers see adMarkTextColor() instead of the default getter name;
     * strokeColor and bgColor below get the same treatment.
     */
    @get:ColorInt
    @get:JvmName("adMarkTextColor")
    val adMarkTextColor: Int
        get() = resolveColor(R.color.text_secondary, provider.adMarkTextColor, provider.adMarkTextColorNight)

    @get:ColorInt
    @get:JvmName("strokeColor")
    val strokeColor: Int
        get() = resolveColor(android.R.color.transparent, provider.strokeColor, provider.strokeColorNight)

    @get:ColorInt
    @get:JvmName("bgColor")
    val bgColor: Int
        get() = resolveColor(R.color.bg, provider.bgColor, provider.bgColorNight)

    /**
     * Taken from ctaBorderColor during construction, so getBorderColor keeps returning that first
     * result, whereas ctaBorderColor itself is resolved again on every read.
     */
    @ColorInt
    private val borderColor = ctaBorderColor

    fun getBorderColor() = borderColor

    @JvmName("frameThicknessSize")
    fun getFrameThicknessSize(): Int = provider.frameThicknessSize

    /**
     * Builds a new ColorResolver on each call, so nothing is cached, and always resolves against
     * the Context given to the constructor.
     */
    private fun resolveColor(@ColorRes defaultColorRes: Int, lightColor: String?, darkColor: String?): Int =
        ColorResolver(defaultColorRes, lightColor, darkColor).resolveColor(context)
}
