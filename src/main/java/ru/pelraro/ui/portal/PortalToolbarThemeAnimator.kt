/*
 * Recolors the views of the action bar's custom toolbar when the theme changes. On construction
 * and on every dark-mode change, it binds the folder name, spinner icon and search icon. It does
 * this at once if the custom view is already laid out, or otherwise after the view's next layout.
 * onColorsChanged then tints whichever of those views were found, and skips any that are still
 * unbound. A dark-mode change also updates the toolbar configuration and rebuilds the toolbar
 * through ToolbarManager.
 */
package ru.pelraro.ui.portal

import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.core.view.ViewCompat
import com.my.mail.R
import ru.pelraro.portal.app.adapter.theme.ThemeChangeListener
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration

class PortalToolbarThemeAnimator(
    private val actionBar: ActionBar,
    private val config: ThemeToolbarConfiguration,
    private val toolbarManager: ToolbarManager
) : ThemeChangeListener {

    private var folderNameView: TextView? = null

    private var spinnerIcon: ImageView? = null

    private var searchIcon: ImageView? = null

    init {
        bindToolbarViews()
    }

    /**
     * With a spinner, the name comes from the selected item's view, which can be null. Without
     * one, a plain toolbar text view is used.
     */
    private fun resolveFolderName(view: View): TextView? {
        val spinner = view.findViewById<Spinner>(R.id.spinner)
        return if (spinner != null) {
            spinner.selectedView?.findViewById(R.id.folder_name)
        } else {
            view.findViewById(R.id.toolbar_folder_name)
        }
    }

    private fun bindToolbarViews() {
        // With no custom view, the views bound earlier are kept.
        actionBar.customView?.let { view: View ->
            if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
                folderNameView = resolveFolderName(view)
                spinnerIcon = view.findViewById(R.id.spinner_icon)
                searchIcon = view.findViewById(R.id.icon_search)
                return
            }

            // Views are bound once the custom view has been laid out
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself so it binds only once. Each deferred call adds a
                    // fresh listener.
                    view.removeOnLayoutChangeListener(this)
                    folderNameView = resolveFolderName(view)
                    spinnerIcon = view.findViewById(R.id.spinner_icon)
                    searchIcon = view.findViewById(R.id.icon_search)
                }
            })
        }
    }

    override fun onDarkModeChanged(isDarkMode: Boolean) {
        bindToolbarViews()
        config.setDarkTheme(isDarkMode)
        toolbarManager.setUp()
    }

    override fun onColorsChanged(textColor: Int, iconColor: Int) {
        folderNameView?.setTextColor(textColor)
        searchIcon?.setColorFilter(iconColor)
        spinnerIcon?.setColorFilter(iconColor)
    }

}
