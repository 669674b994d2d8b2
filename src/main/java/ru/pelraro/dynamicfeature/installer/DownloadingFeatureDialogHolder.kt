/*
 * Keeps a ProgressDialog for a feature download along with the last progress, maximum and cancel
 * listener, so that progress and listener set before showDialog still shape the dialog when it is
 * created.
 */
package ru.pelraro.dynamicfeature.installer

import android.app.Activity
import android.content.DialogInterface
import ru.pelraro.uikit.dialog.ProgressDialog

class DownloadingFeatureDialogHolder(private val activity: Activity) {

    private var dialog: ProgressDialog? = null
    private var progress: Long = 0
    private var maxProgress: Long = 0
    private var cancelListener: DialogInterface.OnCancelListener? = null

    fun showDialog(titleId: Int, messageId: Int) {
        dialog = ProgressDialog.create(activity,
            activity.getString(titleId),
            activity.getString(messageId),
            progress <= 0,
            true,
            cancelListener
        )
        dialog?.setCanceledOnTouchOutside(true)
    }

    fun dismissDialog() {
        dialog?.setOnCancelListener(null)
        dialog?.dismiss()
    }

    fun setProgress(value: Long) {
        // Repeated values are ignored, and the Long progress is narrowed to Int for the dialog.
        if (progress != value) {
            progress = value
            dialog?.setIndeterminate(progress <= 0L)
            dialog?.setProgress(progress.toInt())
        }
    }

    fun setMessage(messageId: Int) {
        dialog?.setMessage(activity.getString(messageId))
    }

    fun setMaxProgress(value: Long) {
        maxProgress = value
        dialog?.setMax(maxProgress.toInt())
    }

    fun setOnCancelListener(cancelListener: DialogInterface.OnCancelListener) {
        // Only stored here; it takes effect on the next showDialog, not on a dialog that is
        // already shown.
        this.cancelListener = cancelListener
    }
}
