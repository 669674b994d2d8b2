/*
 * Operations a presenter calls on its screen: input locking, progress, errors as toast or dialog,
 * and a general dialog with optional negative button and cancel handling.
 */
package com.vk.auth.base

interface AuthView {

    fun setUiLocked(isLocked: Boolean)

    fun showProgress(progress: Boolean)

    fun showErrorToast(message: String)

    fun showErrorMessage(message: String)

    fun showDialog(
        title: String,
        message: String,
        positiveText: String,
        positiveClickListener: (() -> Unit)?,
        negativeText: String? = null,
        negativeClickListener: (() -> Unit)? = null,
        cancelable: Boolean = true,
        cancelListener: (() -> Unit)? = null
    )
}
