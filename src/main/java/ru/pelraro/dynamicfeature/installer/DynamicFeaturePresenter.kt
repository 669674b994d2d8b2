/*
 * Declares the contract between a presenter and its dialog-based view. The view receives resource
 * ids for text and raw byte counts for progress.
 */
package ru.pelraro.dynamicfeature.installer

interface DynamicFeaturePresenter<T: DynamicFeatureAccessor> {
    interface View {
        fun setTitleRes(titleRes: Int)
        fun setDownloadedBytes(downloadedBytes: Long)
        fun setTotalBytes(totalBytes: Long)
        fun showDialog()
        fun hideDialog()
        fun showToast(messageRes: Int)
    }

    fun onResume()
    fun onPause()
    fun onCancelled()
    fun onStart()
    fun onStop()
}
