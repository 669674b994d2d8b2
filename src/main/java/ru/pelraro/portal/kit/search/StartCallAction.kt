/*
 * Packs a callee's email, name and source screen into a function that starts CallsActivity from
 * whatever FragmentActivity it is given.
 */
package ru.pelraro.portal.kit.search

import androidx.fragment.app.FragmentActivity
import ru.pelraro.calls.ui.CallsActivity

internal class StartCallAction(
    private val email: String,
    private val name: String,
    private val fromScreen: String
) : Function1<FragmentActivity, Unit> {

    override fun invoke(activity: FragmentActivity) {
        CallsActivity.start(activity, email, name, fromScreen)
    }

}
