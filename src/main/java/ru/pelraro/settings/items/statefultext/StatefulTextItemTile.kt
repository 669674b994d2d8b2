/*
 * Shows a settings row whose description reads on or off from a stored boolean and navigates on
 * click. The constructor hides the description with zero alpha and then creates the presenter,
 * which pushes each state into showState.
 */
package ru.pelraro.settings.items.statefultext

import android.view.LayoutInflater
import android.view.View
import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.settings.R
import ru.pelraro.settings.items.ItemsPresenterFactory
import ru.pelraro.settings.items.text.BaseTextItem

class StatefulTextItemTile(
    layoutInflater: LayoutInflater,
    presenterFactory: ItemsPresenterFactory,
    title: Int,
    prefKey: String,
    navigation: Navigation
) : BaseTextItem(layoutInflater, title),
    StatefulTextItemContract.View {

    private val presenter: StatefulTextItemContract.Presenter

    init {
        with(descriptionView) {
            // Keeping the view VISIBLE at alpha 0 makes it take up layout space before any text is
            // known, so the row's height does not jump when the text arrives.
            visibility = View.VISIBLE
            alpha = 0F
        }
        presenter = presenterFactory
            .createStatefulTextPresenter(this, navigation, prefKey)
    }

    override fun onItemClick() {
        presenter.onClick()
    }

    override fun showState(state: Boolean) {
        // A state of true picks settings_state_on, and false picks settings_state_off.
        val text = when (state) {
            true -> R.string.settings_state_on
            else -> R.string.settings_state_off
        }
        with(descriptionView) {
            setText(resources.getString(text))
            // fade the description in the first time a state arrives
            if (alpha == 0f) {
                val duration = resources
                    .getInteger(android.R.integer.config_shortAnimTime)
                    .toLong()
                animate()
                    .setDuration(duration)
                    .alpha(1F)
            }
        }
    }

}
