/*
 * Publishes the list of information items the settings screen shows. Help, rate app and about are
 * always listed, and share to friends is added only when the is_settings_tell_friend_enabled
 * resource is true.
 */
package ru.pelraro.ui.fragments.settings.information

import android.content.Context
import com.my.mail.R
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.settings.screen.SettingsInteractor

class InformationSettingsInteractor(private val context: Context) : SettingsInteractor<InformationSettingsItems>() {

    private val _itemsChannel = stateChannel<List<InformationSettingsItems>>()
    override val itemsChannel: DataChannel<List<InformationSettingsItems>> get() = _itemsChannel

    override fun onCreate() {
        val items = mutableListOf<InformationSettingsItems>()
        items += InformationSettingsItems.HELP
        items += InformationSettingsItems.RATE_APP
        items += InformationSettingsItems.ABOUT

        if (context.resources.getBoolean(R.bool.is_settings_tell_friend_enabled)) {
            items += InformationSettingsItems.SHARE_TO_FRIENDS
        }
        // The list is published in one assignment, so observers see the final order: help, rate
        // app, about, then share when enabled.
        itemsChannel.value = items
    }
}
