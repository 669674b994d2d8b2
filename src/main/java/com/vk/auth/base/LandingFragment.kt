/*
 * Base for landing screens: it tints toolbar navigation with the theme's landing primary button
 * color and, once the view exists, hands the logo to the auth UI manager.
 */
package com.vk.auth.base

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.vk.auth.common.R
import com.vk.palette.VkThemeHelperBase

abstract class LandingFragment<P : AuthPresenter<*>> : BaseAuthFragment<P>() {
    protected var logo: ImageView? = null

    override val toolbarNavigationTint: Int get() {
        return VkThemeHelperBase.resolveColor(requireContext(), R.attr.vk_landing_primary_button_background)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logo = view.findViewById(R.id.logo)
        // The logo stays null when the layout has no R.id.logo view, and the update is then
        // skipped.
        logo?.let { authUiManager.updateLandingLogo(it) }
    }
}
