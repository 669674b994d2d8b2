/*
 * Builds the registration screen's look on a given activity: the layout, the network-loaded
 * background picture, the welcome design, the toolbar styling and the system-bar insets. The
 * toolbar gets the top inset and the fragment container gets the bottom inset.
 */
package ru.pelraro.ui.registration

import android.graphics.Color
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.ui.BackgroundFromNetworkSetter
import ru.pelraro.ui.welcome.WelcomeDesignDelegate
import ru.pelraro.utils.Insets
import ru.pelraro.utils.applyInsets

class RegistrationActivityDesign {
    fun setUpViews(activity: AppCompatActivity) {
        // The content view must be set first, because every later findViewById call depends on it.
        activity.setContentView(R.layout.registration)
        BackgroundFromNetworkSetter.create(activity, activity.findViewById(R.id.picture_background), R.color.bg_placeholder).apply()
        WelcomeDesignDelegate.create(activity)
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        styleToolbar(toolbar)
        toolbar.applyInsets(Insets.TOP)

        val fragment = activity.findViewById<View>(R.id.fragment)
        fragment.applyInsets(Insets.BOTTOM)
    }

    /**
     * The toolbar is made fully transparent, with its title hidden, so the background picture
     * shows through. Only the navigation icon stays visible, tinted with the inverse text color,
     * and a missing icon is skipped.
     */
    private fun styleToolbar(toolbar: Toolbar) {
        val color = ContextCompat.getColor(toolbar.context, R.color.text_inverse)
        val navigationIcon = toolbar.navigationIcon
        navigationIcon?.setTint(color)
        toolbar.setTitleTextColor(Color.TRANSPARENT)
        toolbar.setBackgroundColor(Color.TRANSPARENT)
    }
}
