/*
 * Sets up the shared toolbar of a settings screen inside an already inflated root view. It sets
 * the title, lets ToolbarConfigurator style the toolbar and its shadow view, and takes the up icon
 * from the resulting configuration. Pressing that icon finishes the activity. Last, it applies the
 * default status bar styling.
 */
package ru.pelraro.ui.fragments.settings

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator

object SettingsToolbar {

    fun setupToolbar(activity: FragmentActivity, rootView: View, titlePrefRes: Int) {

        val mTitleShadow = rootView.findViewById<View>(R.id.action_bar_shadow)

        // The cast throws ClassCastException if the view with the toolbar id is not a
        // CustomToolbar.
        val settingsPreferenceToolbar = rootView.findViewById<View>(R.id.toolbar) as CustomToolbar
        settingsPreferenceToolbar.setTitle(titlePrefRes)

        val toolbarConfigurator = ToolbarConfigurator()

        val configurationManager =
            toolbarConfigurator
                .setupToolbarWithView(activity, settingsPreferenceToolbar, mTitleShadow)
        // The up icon comes from the configuration the configurator just produced, so it matches
        // the styling applied on the line above.
        val toolbarConfiguration = configurationManager.configuration
        settingsPreferenceToolbar.setNavigationIcon(toolbarConfiguration.upIcon)
        // Navigating up always closes the whole activity rather than popping a fragment.
        settingsPreferenceToolbar.setNavigationOnClickListener { activity.finish() }

        StatusBarConfigurator.applyDefault(activity)
    }
}
