/*
 * Shows the appearance settings as a fragment. It inflates the settings layout, sets up the
 * toolbar with the appearance title, and lets SettingsScreen fill the container using
 * AppearanceSettingsCreator and interactors scoped to this fragment. One DialogProviderImpl is
 * shared with the creator, and the results of dialogs opened by the settings rows come back
 * through onResult to that same provider.
 */
package ru.pelraro.ui.fragments.settings.appearance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.settings.items.DialogProvider
import ru.pelraro.settings.items.DialogProviderImpl
import ru.pelraro.settings.screen.SettingsScreen
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment
import ru.pelraro.ui.fragments.settings.SettingsToolbar

class AppearanceSettingsFragment : AbstractAccessFragment(), DialogProvider.Listener {

    /**
     * It is assigned on every onCreateView, before anything else in that method.
     */
    private lateinit var darkThemeConfig: Configuration.DarkThemeConfig
    /**
     * The provider is created with the fragment itself, so the same instance serves both the
     * creator and onResult.
     */
    private val dialogProvider = DialogProviderImpl(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        darkThemeConfig = ConfigurationRepository.from(context).configuration.darkThemeConfig

        // It is inflated with a null parent, so the root does not take layout parameters from the
        // container.
        val view = inflater.inflate(R.layout.settings_fragment, null)

        // This requires the fragment to be attached to an activity, or the non-null assertion
        // throws.
        val activity = this.activity!!

        SettingsToolbar.setupToolbar(activity, view, R.string.prefs_appearance_title)

        val settingsContainer = view.findViewById<ViewGroup>(R.id.container)

        SettingsScreen.createSettings(
            interactorObtainer = InteractorObtainers.forFragment(this),
            container = settingsContainer,
            creator = AppearanceSettingsCreator(this, dialogProvider = dialogProvider)
        )
        return view
    }

    /**
     * Forwards each dialog result to the provider, which opened the dialog on behalf of a settings
     * row.
     */
    override fun onResult(requestKey: DialogProvider.Key, data: Bundle) {
        dialogProvider.onResult(requestKey, data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
