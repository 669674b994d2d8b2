/*
 * Defines the contact details screen as separate DataChannels for main info, additional info, the
 * list of actions and action results. It also streams filter prompts, save events and last-seen
 * status. onSaveClicked and onFilterClicked are commands whose results are expected to arrive on
 * these channels. setSuggestionEnabled turns a suggestion setting on or off.
 */
package ru.pelraro.ui.addressbook.interactor

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.ui.addressbook.model.Action
import ru.pelraro.ui.addressbook.model.AdditionalInfoItem
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.addressbook.model.LastSeenViewState
import ru.pelraro.ui.addressbook.model.MainInfoItem

interface ContactInfoInteractor {

    fun observeMainInfo(): DataChannel<List<MainInfoItem>>

    fun observeAdditionalInfo(): DataChannel<List<AdditionalInfoItem>>

    fun observeActions(): DataChannel<List<Action>>

    fun observeActionResult(): DataChannel<Action>

    fun observeFilterToast(): DataChannel<ShowFilterToast>

    fun observeFilterWindow(): DataChannel<FilterWindowState>

    fun observeSaveContact(): DataChannel<SaveContactEvent>

    fun observeLastSeen(): DataChannel<LastSeenState>

    fun onSaveClicked()

    fun onFilterClicked()

    fun setSuggestionEnabled(enabled : Boolean)

    data class LastSeenState(val lastSeenInfo: LastSeenViewState)

    /**
     * Holds a count of filters that already exist and the matching addresses, joined into one
     * string.
     */
    data class ShowFilterToast(val filterAlreadyExistSize : Int,
                               val alreadyExistFroms : String)
    data class FilterWindowState(val login : String,
                                 val email : String)

    data class SaveContactEvent(val contactInfo : ContactInfo)
}
