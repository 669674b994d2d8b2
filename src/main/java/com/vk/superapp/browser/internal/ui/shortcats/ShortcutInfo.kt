/*
 * Pairs a web app with the bitmap used as its shortcut icon.
 */
package com.vk.superapp.browser.internal.ui.shortcats

import android.graphics.Bitmap
import com.vk.superapp.api.dto.app.WebApiApplication

data class ShortcutInfo(
    val app: WebApiApplication,
    val icon: Bitmap
)
