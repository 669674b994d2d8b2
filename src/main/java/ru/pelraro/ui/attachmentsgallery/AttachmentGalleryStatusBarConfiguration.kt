/*
 * Styles the attachment gallery status bar. Icons are always light. The color depends first on the
 * gallery action bar flag, then on the SDK level.
 */
package ru.pelraro.ui.attachmentsgallery

import android.app.Activity

import com.my.mail.R

import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfiguration
import ru.pelraro.utils.SdkUtils

internal class AttachmentGalleryStatusBarConfiguration(private val galleryActionBar: Boolean) : StatusBarConfiguration {
    override val isLightIcons: Boolean
        get() = true

    override fun getStatusBarColor(activity: Activity): Int {
        // Returns a color resource id, not a resolved color value. Action bar mode takes
        // precedence over the Marshmallow check.
        return if (galleryActionBar) R.color.attach_gallery_actionbar
                    else if(SdkUtils.isMarshmallowOrHigher()) R.color.leeloo_status_bar_marshmallow
                    else R.color.attach_leeloo_status_bar
    }
}
