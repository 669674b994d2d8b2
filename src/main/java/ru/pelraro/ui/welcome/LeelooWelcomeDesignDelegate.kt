/*
 * Welcome screen setup that inflates the welcome layout, makes the toolbar transparent with
 * inverse-coloured icon and title, and then installs it as the action bar.
 */
package ru.pelraro.ui.welcome

import android.graphics.Color
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.my.mail.R

class LeelooWelcomeDesignDelegate(activity: AppCompatActivity) : WelcomeDesignDelegate(activity) {
    override fun setupView() {
        activity.run {
            setContentView(R.layout.leeloo_welcome_activity)
            val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
            toolbar.setBackgroundColor(Color.TRANSPARENT)
            val color = ContextCompat.getColor(activity, R.color.text_inverse)
            // The navigation icon may be absent, in which case tinting is skipped.
            toolbar.navigationIcon?.setTint(color)
            toolbar.setTitleTextColor(color)
            setSupportActionBar(toolbar)
        }
    }
}
