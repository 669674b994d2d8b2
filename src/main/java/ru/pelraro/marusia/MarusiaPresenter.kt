/*
 * Presenter contract for opening Marusia, with its view callbacks.
 */
package ru.pelraro.marusia

interface MarusiaPresenter {
    fun onOpenClicked()

    interface View {
        fun showError(message: Int)
        fun setProgressVisible(visible: Boolean)
        fun openMarusia()
    }
}
