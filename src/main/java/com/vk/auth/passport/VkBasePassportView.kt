/*
 * Inflates a passport card with avatar, name, phone and action label, styles them from XML
 * attributes, and forwards window attach and detach and clicks to a presenter that a subclass
 * supplies. The presenter pushes results back through showData, which hides the name or phone row
 * when that value is missing. The image controller is requested during base construction, so it
 * runs before any subclass property initializer. The presenter is read only later, in click
 * handlers and window callbacks.
 */
package com.vk.auth.passport

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.vk.auth.common.R
import com.vk.auth.main.AuthUiManager
import com.vk.auth.ui.AuthCircleView
import com.vk.auth.utils.AuthUtils
import com.vk.auth.utils.VkPhoneFormatUtils
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setVisible
import com.vk.palette.VkThemeHelperBase

abstract class VkBasePassportView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), VkPassportContract.View {

    private val photoView: AuthCircleView
    private val nameView: TextView
    private val phoneView: TextView
    private val actionView: TextView

    protected abstract val presenter: VkPassportContract.Presenter

    private val imageViewController: AuthUiManager.ImageViewController
    protected abstract fun createImageViewController(): AuthUiManager.ImageViewController

    init {
        LayoutInflater.from(context).inflate(R.layout.vk_passport_view_layout, this, true)
        photoView = findViewById(R.id.photo)
        nameView = findViewById(R.id.name)
        phoneView = findViewById(R.id.phone)
        actionView = findViewById(R.id.action)

        // Values come from XML first, then from the style given by defStyleAttr. The action color
        // falls back to the theme's vk_accent.
        val a = context.obtainStyledAttributes(attrs, R.styleable.VkBasePassportView, defStyleAttr, 0)
        val titleFont: Typeface?
        val subtitleFont: Typeface?
        val actionFont: Typeface?
        val actionColor: Int
        try {
            titleFont = a.loadTypeface(context, R.styleable.VkBasePassportView_vk_title_fontFamily)
            subtitleFont = a.loadTypeface(context, R.styleable.VkBasePassportView_vk_subtitle_fontFamily)
            actionFont = a.loadTypeface(context, R.styleable.VkBasePassportView_vk_action_fontFamily)
            actionColor =
                a.getColor(R.styleable.VkBasePassportView_vk_action_textColor, VkThemeHelperBase.resolveColor(context, R.attr.vk_accent))
        } finally {
            // Recycled in finally, so the TypedArray is released even if reading an attribute
            // throws.
            a.recycle()
        }

        // A null font keeps the typeface from the layout.
        if (titleFont != null) {
            nameView.typeface = titleFont
        }
        if (subtitleFont != null) {
            phoneView.typeface = subtitleFont
        }
        if (actionFont != null) {
            actionView.typeface = actionFont
        }
        actionView.setTextColor(actionColor)

        imageViewController = createImageViewController()

        // Puts the controller's image view inside the circle with a half-dp border in the theme
        // separator color.
        photoView.setView(imageViewController.imageView, AuthUtils.dp(0.5f).toFloat(), VkThemeHelperBase.resolveColor(context, R.attr.vk_separator_alpha))

        // Both the whole card and the action label trigger management. Because presenter is
        // resolved only when a click happens, the subclass property is initialized by then.
        setOnClickListener { presenter.onManageClick() }
        actionView.setOnClickListener { presenter.onManageClick() }
        // The UNKNOWN placeholder stays visible until the first load delivers data.
        showData(VkPassportContract.Data.UNKNOWN)
    }

    /**
     * First treats the attribute as a font resource id. If the id is -1 or the lookup throws, the
     * exception is swallowed and the attribute's string is used as a family name, for example
     * "sans-serif-medium". Returns null when neither is set, so the caller leaves the font alone.
     */
    private fun TypedArray.loadTypeface(context: Context, index: Int): Typeface? {
        val typefaceId = getResourceId(index, -1)
        val fontFamily = try {
            ResourcesCompat.getFont(context, typefaceId)
        } catch (e: Exception) {
            null
        }
        return fontFamily
            ?: getString(index)?.let {
                Typeface.create(it, Typeface.NORMAL)
            }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.onAttachView()
    }

    /**
     * The presenter disposes its load before the view finishes leaving the window.
     */
    override fun onDetachedFromWindow() {
        presenter.onDetachView()
        super.onDetachedFromWindow()
    }

    fun setActionFontFamily(font: Typeface) {
        actionView.typeface = font
    }

    fun setActionTextColor(@ColorInt color: Int) {
        actionView.setTextColor(color)
    }

    /**
     * Disabling makes later attaches and update() calls skip loading.
     */
    fun setLoadEnabled(enabled: Boolean) {
        presenter.setLoadEnabled(enabled)
    }

    fun setNameFontFamily(font: Typeface) {
        nameView.typeface = font
    }

    fun setPhoneFontFamily(font: Typeface) {
        phoneView.typeface = font
    }

    fun update() {
        presenter.reload()
    }

    override fun showData(data: VkPassportContract.Data) {
        // A null avatarUrl passes null to the image controller.
        imageViewController.load(data.avatarUrl?.let(Uri::parse))

        // The name is checked only for null, so an empty name still shows an empty row. The phone
        // row is also hidden when its text is blank.
        if (data.fullName != null) {
            nameView.setVisible()
            nameView.text = data.fullName
        } else {
            nameView.setGone()
        }

        if (!data.phone.isNullOrBlank()) {
            phoneView.setVisible()
            phoneView.text = VkPhoneFormatUtils.replacePhoneAsterisks(data.phone)
        } else {
            phoneView.setGone()
        }
    }

    /**
     * Errors keep whatever is already displayed, such as the UNKNOWN placeholder.
     */
    override fun showError() = Unit

}
