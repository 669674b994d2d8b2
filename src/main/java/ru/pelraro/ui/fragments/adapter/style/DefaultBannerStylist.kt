/*
 * Colors a static banner's views using the banner's current ad provider. Instances come only from
 * create and can be adjusted through chained with… calls, which return the same object. The with…
 * calls must come before applyStyle, because they only change fields that applyStyle reads. Every
 * color read goes through a newly built AdsProviderWrapper.
 */
package ru.pelraro.ui.fragments.adapter.style

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.my.mail.R
import ru.pelraro.data.entities.AdvertisingBanner
import ru.pelraro.ui.fragments.adapter.BannersAdapter.StaticBannerHolder

class DefaultBannerStylist private constructor(private val context: Context,
                                               private val banner: AdvertisingBanner) : BannerStylist<StaticBannerHolder> {
    @DrawableRes
    private var itemBackgroundRes = R.drawable.selectable_item_bg_border
    @DrawableRes
    private var buttonBackgroundRes = R.drawable.banner_button_bg
    private var googleLabelVisibility = View.GONE

    /**
     * Builds a new wrapper on every access and needs banner.currentProvider to be non-null; a null
     * provider throws at the first color read in applyStyle.
     */
    val adsProviderWrapper: AdsProviderWrapper
        get() = AdsProviderWrapper(context, banner.currentProvider!!)

    fun withItemBackground(itemBackgroundRes: Int): DefaultBannerStylist {
        this.itemBackgroundRes = itemBackgroundRes
        return this
    }

    fun withButtonBackground(buttonBackgroundRes: Int): DefaultBannerStylist {
        this.buttonBackgroundRes = buttonBackgroundRes
        return this
    }

    fun withGoogleLabelVisibility(googleLabelVisibility: Int): DefaultBannerStylist {
        this.googleLabelVisibility = googleLabelVisibility
        return this
    }

    override fun applyStyle(holder: StaticBannerHolder) {
        applyProgressStyle(holder)
        holder.installButton.setTextColor(adsProviderWrapper.ctaColor)
        holder.subjectView.setTextColor(adsProviderWrapper.subjectTextColor)
        holder.snippetView.setTextColor(adsProviderWrapper.snippetTextColor)
        // The resource is set before mutate so that the stroke, radius and fill applied below
        // change only this button's drawable and not state shared with other views using the same
        // resource.
        holder.installButton.setBackgroundResource(buttonBackgroundRes)
        holder.installButton.background?.mutate()
        if (holder.adLabel != null) {
            holder.adLabel.setTextColor(adsProviderWrapper.adMarkTextColorGoogle)
            holder.adLabel.setBackgroundColor(adsProviderWrapper.googleAdLabelBgColor)
            holder.adLabel.visibility = googleLabelVisibility
        }
        // This stroke and the one in applyButtonStyle use the same dimension and the same CTA
        // border color source, and the later call replaces this one.
        if (holder.installButton.background is GradientDrawable) {
            val drawable = holder.installButton.background as GradientDrawable
            drawable.setStroke(holder.itemView.context.resources.getDimensionPixelSize(R.dimen.action_bar_divider_top_margin),
                    adsProviderWrapper.getBorderColor())
        }
        applyButtonStyle(context, holder.installButton.background, adsProviderWrapper.ctaBtnBgColor, adsProviderWrapper.ctaBorderColor)
    }

    private fun applyProgressStyle(holder: StaticBannerHolder) {
        holder.progressText.setTextColor(adsProviderWrapper.progressTextColor)
        holder.progressText.background.setTint(adsProviderWrapper.progressTextFrameColor)
        // SRC_IN keeps the spinner's shape and swaps its color for the provider's progress color.
        holder.progressBar.indeterminateDrawable.setColorFilter(adsProviderWrapper.progressColor, PorterDuff.Mode.SRC_IN)
    }

    /**
     * Expects a GradientDrawable, because the unchecked cast throws otherwise; sets the stroke
     * width, the corner radius from the named dimensions, and the fill color.
     */
    private fun applyButtonStyle(context: Context, drawable: Drawable, @ColorInt fillColor: Int, @ColorInt strokeColor: Int) {
        val buttonBackground = drawable as GradientDrawable
        val strokeThickness = context.resources.getDimensionPixelSize(R.dimen.action_bar_divider_top_margin)
        val radius = context.resources.getDimensionPixelSize(R.dimen.top_bar_counter_stroke_thickness)
        buttonBackground.setStroke(strokeThickness, strokeColor)
        buttonBackground.cornerRadius = radius.toFloat()
        buttonBackground.setColor(fillColor)
    }

    companion object {
        @JvmStatic
        fun create(banner: AdvertisingBanner, context: Context): DefaultBannerStylist =
                DefaultBannerStylist(context, banner)
    }
}
