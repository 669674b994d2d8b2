/*
 * Hosts the fast-login view on a card background tinted from the theme and records a migration
 * funnel event each time it is constructed. The shorter constructors delegate to the
 * three-argument one, which inflates the layout and assigns fastLoginView before the view can be
 * used. setVkUserIsLinked forwards to that view to skip data entry.
 */
package com.vk.auth.ui.migration

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.vk.auth.client.R
import com.vk.auth.ui.fastlogin.VkFastLoginView
import com.vk.palette.VkThemeHelperBase
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.superapp.utils.styledSak

class VkMigrationView : LinearLayout {

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(ctx: Context, attrs: AttributeSet?, defStyle: Int) : super(ctx.styledSak(), attrs, defStyle) {
        RegistrationFunnel.onProceedToMigration()
        LayoutInflater.from(context).inflate(R.layout.vk_migration_layout, this, true)
        fastLoginView = findViewById(R.id.fast_login_view)
        val fastLoginViewContainer = findViewById<View>(R.id.fast_login_view_container)
        val background = ContextCompat.getDrawable(context, R.drawable.vk_bg_card_elevation16_top)?.apply {
            mutate()
            val tintColor = VkThemeHelperBase.resolveColor(context, R.attr.vk_modal_card_background)
            // MULTIPLY blends the theme card colour into the drawable, and mutate keeps this
            // colour filter off other users of the shared resource.
            setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY)
        }
        fastLoginViewContainer.background = background
    }

    /**
     * Declared without an initializer, so every constructor path must assign it, and the
     * delegating constructors do so through the three-argument one.
     */
    private val fastLoginView: VkFastLoginView

    fun setVkUserIsLinked() {
        fastLoginView.setNoNeedData()
    }
}
