/*
 * Function object that accepts close data and ignores it, so invoking it has no effect.
 */
package com.vk.superapp.browser.ui

import com.vk.superapp.browser.internal.delegates.data.VkUiCloseData

internal object VkBrowserViewCloser : (VkUiCloseData) -> Unit {
    override fun invoke(closeData: VkUiCloseData) {
        /* no op */
    }
}
