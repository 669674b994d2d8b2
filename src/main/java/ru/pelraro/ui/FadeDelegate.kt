/*
 * Fades the fadable recycler view and toolbar layouts of a SlideStackActivity in or out together.
 */
package ru.pelraro.ui

import com.my.mail.R
import ru.pelraro.uikit.view.FadableLayout

class FadeDelegate(private val activity: SlideStackActivity) {

    fun fadeIn() {
        // Both layouts are looked up again on every call, and any layout that is not found is
        // skipped.
        val recycleLayout = activity.findViewById<FadableLayout?>(R.id.fadable_recycler_view)
        recycleLayout?.fadeIn()
        val toolbarLayout = activity.findViewById<FadableLayout?>(R.id.fadable_toolbar_layout)
        toolbarLayout?.fadeIn()
    }

    fun fadeOut() {
        val recycleLayout = activity.findViewById<FadableLayout?>(R.id.fadable_recycler_view)
        recycleLayout?.fadeOut()
        val toolbarLayout = activity.findViewById<FadableLayout?>(R.id.fadable_toolbar_layout)
        toolbarLayout?.fadeOut()
    }
}
