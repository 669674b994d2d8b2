/*
 * Walks the ContextWrapper chain from the receiver until it reaches a T. It returns null if the
 * chain ends at a non-wrapper that is not a T.
 */
package com.vk.auth.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

inline fun <reified T: Activity> Context.toActivitySafe(): T? {
    var baseContext = this
    var found = baseContext is T
    while (!found && baseContext is ContextWrapper) {
        baseContext = baseContext.baseContext
        found = baseContext is T
    }
    return if (found) baseContext as T else null
}
