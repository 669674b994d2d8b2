/*
 * Shows a single portal app's fragment on its own screen. It reads the appId passed in by
 * PortalKitHelper, finds it in PortalKit.appsRepository and puts that app's fragment into the
 * container. Before that, it sets up the toolbar configuration and the default status bar.
 */
package ru.pelraro.portal.kit

import android.os.Bundle
import com.my.mail.R
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.fragments.mailbox.ToolbarConfigurationResolver
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration

class SingleMailAppActivity : BaseMailActivity(), ToolbarConfigurationResolver {

    companion object {
        const val EXTRA_SERVICE_NAME_KEY = "extra_service_name"
    }

    /**
     * lateinit, set in onCreate through configureToolbar; reading it before onCreate throws.
     */
    override lateinit var toolbarConfiguration: ThemeToolbarConfiguration

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.single_app_activity)
        configureToolbar()
        configureStatusBar()
        // Only on first creation. After recreation the FragmentManager restores the fragment, and
        // replacing it again would swap in a fresh fragment without its restored state.
        if (savedInstanceState == null) {
            // A missing extra or an app that is not in allApps leaves the container empty.
            intent.getStringExtra(EXTRA_SERVICE_NAME_KEY)
                ?.let { PortalKit.appsRepository.allApps[it] }
                ?.let {
                    supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.container, it.fragment)
                        .commit()
                }
        }
    }

    private fun configureToolbar() {
        toolbarConfiguration = ThemeConfigToolbarConfigurationCreator(applicationContext).create()
    }

    private fun configureStatusBar() {
        StatusBarConfigurator.applyDefault(this)
    }
}
