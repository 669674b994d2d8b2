/*
 * Default login screen look. It uses the plain login layout, loads the network background picture
 * into an image view and makes the toolbar see-through over it. Theme changes are ignored.
 * setupBackground finds views by id, so the activity's content must already be set from
 * getLayoutRes().
 */
package ru.pelraro.ui.auth.universal.authDesign

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.ui.BackgroundFromNetworkSetter
import ru.pelraro.ui.auth.universal.UniversalLoginScreenFragment
import ru.pelraro.ui.welcome.WelcomeDesignDelegate
import ru.pelraro.uikit.drawable.BackgroundTheme
import ru.pelraro.utils.Insets
import ru.pelraro.utils.applyInsets

class DefaultAuthActivityDesign(
    private val activity: Activity
) : AuthActivityDesign {

    override fun getLayoutRes(): Int = R.layout.login_activity

    override fun applyTheme(theme: BackgroundTheme) {
        // not applicable
    }

    override fun setupBackground() {
        // Throws if picture_background is missing or is not an ImageView.
        val backgroundView = activity.findViewById<View>(R.id.picture_background) as ImageView
        BackgroundFromNetworkSetter.create(activity, backgroundView, R.color.bg_placeholder).apply()
        // Requires an AppCompatActivity; the cast throws for any other Activity.
        WelcomeDesignDelegate.create(activity as AppCompatActivity)
        val toolbar: Toolbar = activity.findViewById(R.id.toolbar)
        styleToolbar(toolbar)
        // The toolbar takes the top system inset, and the fragment container below takes the
        // bottom one.
        toolbar.applyInsets(Insets.TOP)

        val fragmentRoot: ViewGroup = activity.findViewById(R.id.login_fragment)
        fragmentRoot.applyInsets(Insets.BOTTOM)
    }

    override fun createFragment(): Fragment = UniversalLoginScreenFragment()

    private fun styleToolbar(toolbar: Toolbar): Unit = with(toolbar) {
        // The navigation icon is tinted with the inverse text color. The title and bar are
        // transparent, so only the icon shows over the background.
        ContextCompat.getColor(activity, R.color.text_inverse).also { color ->
            navigationIcon?.setTint(color)
            setTitleTextColor(Color.TRANSPARENT)
            setBackgroundColor(Color.TRANSPARENT)
        }
    }
}
