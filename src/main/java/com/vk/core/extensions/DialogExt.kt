package com.vk.core.extensions

import android.app.Dialog

/**
 * Returns true if the [Dialog] is not null and is showing
 */
fun Dialog?.isVisible() = this?.isShowing == true
