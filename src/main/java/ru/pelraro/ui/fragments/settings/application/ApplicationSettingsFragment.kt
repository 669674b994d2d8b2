/*
 * Shows the application settings screen. It inflates the settings layout, sets the toolbar title
 * and has SettingsScreen fill the container from an ApplicationSettingsCreator, using interactors
 * obtained for this fragment. It also forwards permission results to its PermissionHost and dialog
 * results to the dialog provider that the list rows use.
 */
package ru.pelraro.ui.fragments.settings.application

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.permissions.PermissionHost
import ru.pelraro.settings.items.DialogProvider
import ru.pelraro.settings.items.DialogProviderImpl
import ru.pelraro.settings.screen.SettingsScreen
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment
import ru.pelraro.ui.fragments.settings.SettingsToolbar

class ApplicationSettingsFragment : AbstractAccessFragment(), DialogProvider.Listener {

    private lateinit var permissionHost: PermissionHost
    /**
     * Created along with the fragment and passed to the creator, so dialogs opened by list rows
     * report back through onResult.
     */
    private val dialogProvider = DialogProviderImpl(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent, so the root's layout parameters are not resolved against a
        // container.
        val view = inflater.inflate(R.layout.settings_fragment, null)
        // The !! throws if the fragment has no activity at this point.
        SettingsToolbar.setupToolbar(activity!!, view, R.string.app_settings_title)

        val settingsContainer = view.findViewById<ViewGroup>(R.id.container)

        SettingsScreen.createSettings(
            InteractorObtainers.forFragment(this),
            settingsContainer,
            ApplicationSettingsCreator(this, dialogProvider)
        )

        // A lateinit property assigned here, so a permission result delivered before onCreateView
        // would throw when the host is read.
        permissionHost = PermissionHost(this)
        return view
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionHost.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResult(requestKey: DialogProvider.Key, data: Bundle) {
        dialogProvider.onResult(requestKey, data)
    }
}
