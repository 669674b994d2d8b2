package com.vk.permission

import androidx.annotation.StringRes

/**
 * Collection of callbacks that will be executed:
 * [positiveCallback] - permissions for [permissions] are granted
 * [negativeCallback] - permissions for [permissions] are declined
 * [rationaleSettingsResId] - string id to use as rationale text
 */
class PermissionCallbacks(
    val permissions: Array<String>,
    val positiveCallback: (() -> Unit)?,
    val negativeCallback: ((List<String>) -> Unit)?,
    @StringRes val rationaleSettingsResId: Int = 0
)
