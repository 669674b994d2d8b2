/*
 * Leeloo login look. It applies the LeelooLogin style, clears the network background and paints a
 * gradient that applyTheme recolors. One GradientBackground instance lives for the life of this
 * design, so applyTheme and setupBackground work on the same object.
 */
package ru.pelraro.ui.auth.universal.authDesign

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.ui.BackgroundFromNetworkSetter
import ru.pelraro.ui.auth.universal.LeelooUniversalLoginScreenFragment
import ru.pelraro.uikit.drawable.BackgroundTheme
import ru.pelraro.uikit.drawable.GradientBackground

class LeelooAuthActivityDesign(
    private val activity: Activity
) : AuthActivityDesign {

    private val background = GradientBackground(activity)

    override fun getLayoutRes(): Int = R.layout.login_activity_leeloo

    override fun applyTheme(theme: BackgroundTheme) {
        background.setTheme(theme)
    }

    override fun setupBackground() {
        // Needs login_activity_leeloo already set as content so that picture_background is found.
        val backgroundView: View = activity.findViewById(R.id.picture_background)
        activity.setTheme(R.style.LeelooLogin)
        // Clears network background state for this activity before the gradient drawable is
        // assigned.
        BackgroundFromNetworkSetter.reset(activity)
        backgroundView.background = background.buildDrawable()
    }

    override fun createFragment(): Fragment = LeelooUniversalLoginScreenFragment()
}
