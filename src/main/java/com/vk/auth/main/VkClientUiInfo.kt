/*
 * Holds the client app's name and its icon48 and icon56 drawables.
 */
package com.vk.auth.main

import android.graphics.drawable.Drawable

data class VkClientUiInfo(
    val icon48: Drawable,
    val icon56: Drawable,
    val appName: String
)
