/*
 * Puts the presenter's View calls onto a progress dialog held by DownloadingFeatureDialogHolder
 * and onto short toasts. Subclasses supply the title and message resource ids and the presenter
 * that handles cancellation.
 */
package ru.pelraro.dynamicfeature.installer

import android.app.Activity
import android.content.DialogInterface
import android.widget.Toast

abstract class DynamicFeatureView<T: DynamicFeatureAccessor>(internal val activity: Activity)
    : DynamicFeaturePresenter.View {
    private var dialogHolder = DownloadingFeatureDialogHolder(activity)
    abstract fun getTitleResId(): Int
    abstract fun getMessageResId(): Int
    protected abstract fun getPresenter(): DynamicFeaturePresenter<T>

    override fun setDownloadedBytes(downloadedBytes: Long) {
        // Byte counts go straight into the dialog's progress and its maximum.
        dialogHolder.setProgress(downloadedBytes)
    }

    override fun setTotalBytes(totalBytes: Long) {
        dialogHolder.setMaxProgress(totalBytes)
    }

    override fun setTitleRes(titleRes: Int) {
        // The title resource is applied as the dialog's message text.
        dialogHolder.setMessage(titleRes)
    }

    override fun hideDialog() {
        dialogHolder.dismissDialog()
    }

    override fun showToast(messageRes: Int) {
        Toast.makeText(activity, messageRes,
                Toast.LENGTH_SHORT).show()
    }

    override fun showDialog() {
        // The cancel listener is set before the dialog is shown, so cancelling the dialog always
        // reaches the presenter's onCancelled.
        dialogHolder.setOnCancelListener(DialogInterface.OnCancelListener {
            getPresenter().onCancelled()
        })
        dialogHolder.showDialog(getTitleResId(), getMessageResId())
    }
}
