/*
 * Switches a screen between loading and content. Loading shows the spinner and curtain and hides
 * the backdrop content, and the opposite call reverses all three.
 */
package ru.pelraro.portal.kit.loadingSpinner

import android.view.View
import android.widget.FrameLayout
import ru.pelraro.ui.backdrop.BackDropController

class LoadingSpinnerStateMachine(
    private val loadingSpinner: View,
    private val curtain: FrameLayout,
    private val backDropController: BackDropController
) {

    fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    private fun showLoading() {
        loadingSpinner.visibility = View.VISIBLE
        curtain.visibility = View.VISIBLE
        backDropController.setContentVisible(false)
    }

    private fun hideLoading() {
        // GONE rather than INVISIBLE, so spinner and curtain take no layout space while content
        // shows.
        loadingSpinner.visibility = View.GONE
        curtain.visibility = View.GONE
        backDropController.setContentVisible(true)
    }
}
