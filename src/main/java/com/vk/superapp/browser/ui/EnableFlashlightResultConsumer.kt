/*
 * Turns a flashlight result into one of two optional callbacks: SUCCESS runs onSuccess and
 * NO_PERMISSIONS runs onNoPermissions.
 */
package com.vk.superapp.browser.ui

import com.vk.superapp.browser.internal.utils.FlashlightUtils
import io.reactivex.functions.Consumer

internal class EnableFlashlightResultConsumer(
    private val onSuccess: (() -> Unit)?,
    private val onNoPermissions: (() -> Unit)?
) : Consumer<FlashlightUtils.EnableFlashlightResult> {
    /**
     * The parameter is nullable, so a null result falls into the else branch, like any other
     * result value, and no callback runs.
     */
    override fun accept(t: FlashlightUtils.EnableFlashlightResult?) {
        when (t) {
            FlashlightUtils.EnableFlashlightResult.SUCCESS -> onSuccess?.invoke()
            FlashlightUtils.EnableFlashlightResult.NO_PERMISSIONS -> onNoPermissions?.invoke()
            else -> {
                /* no op */
            }
        }
    }
}
