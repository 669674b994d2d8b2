/*
 * Returns a context whose theme defines vk_accent. If the receiver's theme already does, it is
 * returned as is; otherwise it is wrapped with the theme from getSakTheme, or with
 * VkSuperappkit_Light if that call throws.
 */
package com.vk.superapp.utils

import android.content.Context
import android.util.TypedValue

import androidx.appcompat.view.ContextThemeWrapper

import com.vk.superapp.bridges.superappInternalUi
import com.vk.superapp.bridges.superappUi
import com.vk.superapp.ui.R

/**
 * One instance is reused by every call instead of being allocated for each lookup.
 */
private val typedValue = TypedValue()

internal fun Context.styledSak(): Context {
    if (this.theme.resolveAttribute(R.attr.vk_accent, typedValue, true)) {
        return this
    }
    return ContextThemeWrapper(
        this, try {
            superappInternalUi.getSakTheme(superappUi)
        } catch (t: Throwable) {
            R.style.VkSuperappkit_Light
        }
    )
}
