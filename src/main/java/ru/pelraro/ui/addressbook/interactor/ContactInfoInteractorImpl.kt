/*
 * Builds the view state of a contact card from one ContactInfo and keeps it current as background
 * work finishes. onCreate registers the last-seen listener, computes flags and published lists
 * from the contact given at construction, and then starts a database lookup and a mute-state load.
 * Each of these may replace or change contactInfo and publish again. The shared contactState flags
 * feed updateAvailableActions, which turns them into a primary action and a list of secondary
 * actions. Clicks on filter, save and mute produce one-off values on their channels; onDestroy
 * must be called to remove the listener that onCreate added.
 */
package ru.pelraro.ui.addressbook.interactor

import com.my.mail.R
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.auth.util.DomainUtils
import ru.pelraro.config.Configuration
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.error_resolver.interceptor.ErrorInterceptor
import ru.pelraro.error_resolver.interceptor.InterceptorDelegate
import ru.pelraro.error_resolver.interceptor.NetworkInterceptor
import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.logic.cmd.CheckFilterExistingCmd
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.EmptyCallback
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.mailbox.cmd.ExecutionResult
import ru.pelraro.ui.addressbook.GenderNameResolver
import ru.pelraro.ui.addressbook.SocialTitleResolver
import ru.pelraro.ui.addressbook.base.LastSeenManager
import ru.pelraro.ui.addressbook.model.Action
import ru.pelraro.ui.addressbook.model.AdditionalInfoItem
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.addressbook.model.ContactState
import ru.pelraro.ui.addressbook.model.MainInfoItem
import ru.pelraro.ui.addressbook.model.UsersLastSeenInfo
import ru.pelraro.ui.fragments.mailbox.FilterParameters
import ru.pelraro.ui.fragments.view.AddressViewModel
import ru.pelraro.ui.settings.VisibilityController
import ru.pelraro.utils.streams.StringUtils
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.ui.addressbook.interactor.ContactInfoInteractor.FilterWindowState
import ru.pelraro.ui.addressbook.interactor.ContactInfoInteractor.LastSeenState
import ru.pelraro.ui.addressbook.interactor.ContactInfoInteractor.SaveContactEvent
import ru.pelraro.ui.addressbook.interactor.ContactInfoInteractor.ShowFilterToast
import ru.pelraro.march.channel.setValue

/**
 * Owns the card's mutable state for one contact: the contactInfo field and the contactState flags
 * are written from executor blocks and address-loading callbacks. Results reach the UI only
 * through the channels returned by the observe methods.
 */
@LogConfig(logTag = "ContactInfoInteractorImpl", logLevel = Level.D)
class ContactInfoInteractorImpl(
    private val dataManager: DataManager,
    private val featureSupportProvider: FeatureSupportProvider,
    private val lastSeenManager: LastSeenManager,
    private val accountManager: AccountManagerWrapper,
    private val executor: CoroutineExecutor,
    private val configuration: Configuration,
    contact: ContactInfo
) : Interactor(), ContactInfoInteractor {

    /**
     * Starts as the contact passed in. loadContactFromDatabase replaces it with an enriched copy,
     * and the mute paths change its isMuted flag in place, so later reads such as onSaveClicked
     * see the latest data.
     */
    private var contactInfo: ContactInfo = contact

    /**
     * The first three channels are created with dataChannel and the other five with stateChannel;
     * each observe method below returns exactly one of them.
     */
    private val filterToastChannel = dataChannel<ShowFilterToast>()
    private val filterWindowChannel = dataChannel<FilterWindowState>()
    private val saveContactChannel = dataChannel<SaveContactEvent>()
    private val lastSeenChannel = stateChannel<LastSeenState>()
    private val actionsChannel = stateChannel<List<Action>>()
    private val primaryActionChannel = stateChannel<Action>()
    private val mainInfoChannel = stateChannel<List<MainInfoItem>>()
    private val additionalInfoChannel = stateChannel<List<AdditionalInfoItem>>()

    /**
     * Flags read by updateAvailableActions: message, call and filter availability, whether the
     * contact can be saved, and the mute state. They are set in several places, some of them
     * inside executor blocks.
     */
    private val contactState = ContactState()
    /**
     * Publishes the view state of the first entry in the map built from the update. It does not
     * look the state up by this contact's email, unlike updateLastSeenInfo.
     */
    private val lastSeenListener = object : LastSeenManager.UserLastSeenListener {
        override fun onLastSeenUpdated(usersLastSeenInfo: UsersLastSeenInfo) {
            executor.execute { _, _ ->
                val stateMap = lastSeenManager.toViewStates(usersLastSeenInfo.usersInfo)
                if (stateMap.isNotEmpty()) {
                    stateMap[stateMap.keys.first()]?.apply {
                        observeLastSeen().setValue(LastSeenState(this))
                    }
                }
            }
        }
    }

    /**
     * Gives the interactor's scope to the executor; every background step in this class runs
     * through executor.execute.
     */
    init {
        executor.attachScope(scope)
    }

    companion object {
        private val log = Log.getLog(ContactInfoInteractorImpl::class.java)
    }

    override fun observeFilterToast(): DataChannel<ShowFilterToast>  = filterToastChannel
    override fun observeFilterWindow(): DataChannel<FilterWindowState> = filterWindowChannel
    override fun observeSaveContact(): DataChannel<SaveContactEvent> = saveContactChannel
    override fun observeLastSeen(): DataChannel<LastSeenState> = lastSeenChannel
    override fun observeActions(): DataChannel<List<Action>> = actionsChannel
    /**
     * Despite its name, this returns the primary action channel that updateAvailableActions fills.
     */
    override fun observeActionResult(): DataChannel<Action> = primaryActionChannel
    override fun observeMainInfo(): DataChannel<List<MainInfoItem>> = mainInfoChannel
    override fun observeAdditionalInfo(): DataChannel<List<AdditionalInfoItem>> = additionalInfoChannel

    /**
     * The listener is added before the first last-seen fetch starts in updateContactState;
     * onDestroy removes it again.
     */
    override fun onCreate() {
        lastSeenManager.addListener(lastSeenListener)
        updateContactState()
        loadContactFromDatabase()
        updateMutedState()
    }

    /**
     * Order matters: messageIsAvailable must be set before updateFilterVisibility reads it.
     * updateCallsItem sets callIsAvailable later in a background block and republishes the actions
     * itself, so the call at the end can first publish them without the call actions.
     */
    private fun updateContactState() {
        contactState.apply {
            messageIsAvailable = !contactInfo.email.isNullOrEmpty()
            canBeSaved = !contactInfo.email.isNullOrEmpty() || !contactInfo.phones.isNullOrEmpty()
            isMuted = contactInfo.isMuted
            updateCallsItem()
            updateLastSeenInfo()
            updateFilterVisibility()
            updateMainInfo()
            updateAdditionalInfo()
            updateAvailableActions()
        }
    }

    /**
     * Does nothing without an email. Otherwise it checks for existing filters on that sender,
     * sends a toast when some already exist, and then publishes the filter-window state with the
     * mailbox login and the sender.
     */
    override fun onFilterClicked() {
        executor.execute { _, networkHandler ->
            val from = contactInfo.email ?: return@execute
            val result =
                dataManager.checkFilterExists(
                    FilterParameters.Builder()
                        .withFroms(arrayListOf(from))
                        .build()
                )
            // Runs the command's result through the network interceptor; only a
            // CheckFilterExistingCmd that reports at least one existing sender leads to a toast.
            InterceptorDelegate.of(result.future.await())
                .mapWithInterceptor(NetworkInterceptor(networkHandler, result.command))
                .map { cmd ->
                    if (cmd is CheckFilterExistingCmd && cmd.alreadyExistFroms.size > 0) {
                        // The count and the comma-joined list come from the same alreadyExistFroms
                        // collection. For two existing senders the toast gets 2 and both
                        // addresses.
                        ShowFilterToast(cmd.alreadyExistFroms.size, StringUtils.joinWithCommas(cmd.alreadyExistFroms))
                            .let {
                                observeFilterToast().setValue(it)
                            }
                    }
                }
            // The window state is set after the check, independent of whether a toast was sent.
            val name = dataManager.mailboxContext.profile.login
            FilterWindowState(name, from)
                .let {
                    observeFilterWindow().setValue(it)
                }
        }
    }

    override fun onSaveClicked() {
        // Sends the current contactInfo, which includes any fields filled in by the database
        // lookup.
        observeSaveContact().setValue(SaveContactEvent(contactInfo))
    }

    /**
     * Sends the mute request, then changes both the flag and the contact right away, without
     * reading a result from the request. The notification action shown switches between turn-on
     * and turn-off.
     */
    override fun setSuggestionEnabled(shouldMute: Boolean) {
        executor.execute { _, _ ->
            dataManager.setAddressMuted(contactInfo.email, shouldMute, EmptyCallback())
            contactState.isMuted = shouldMute
            contactInfo.isMuted = shouldMute
            updateAvailableActions()
        }
    }

    override fun onDestroy() {
        lastSeenManager.removeListener(lastSeenListener)
    }

    /**
     * Works on a copy of contactState, so one list comes from a single set of flags even when
     * other blocks change the shared state meanwhile. Example: a contact with an email and phones,
     * calls allowed, not muted and filters visible gives WRITE_EMAIL as primary, followed by six
     * secondary actions ending in SAVE_CONTACT.
     */
    private fun updateAvailableActions() {
        val contactStateCopy = contactState.copy()
        val actions = arrayListOf<Action>().apply {
            if (contactStateCopy.messageIsAvailable) add(Action.WRITE_EMAIL)
            if (contactStateCopy.callIsAvailable) {
                add(Action.VOICE_CALL)
                add(Action.VIDEO_CALL)
            }
            if (contactStateCopy.messageIsAvailable) {
                add(if (contactStateCopy.isMuted) Action.TURN_ON_NOTIFICATION else Action.TURN_OFF_NOTIFICATION)
            }
            if (contactStateCopy.filterIsAvailable) add(Action.ADD_FILTER)
            if (contactStateCopy.messageIsAvailable) add(Action.FIND_FOR_MESSAGES)
            if (contactStateCopy.canBeSaved) add(Action.SAVE_CONTACT)
        }

        // The first available action is the primary one, the rest are published separately
        if (actions.isNotEmpty()) {
            val primaryAction = actions[0]

            observeActionResult().setValue(primaryAction)

            // When only one action exists, for example SAVE_CONTACT for a phone-only contact, the
            // secondary channel is not set here.
            if (actions.size > 1) {
                val secondaryActions = actions.subList(1, actions.size)

                observeActions().setValue(secondaryActions)
            }
        }
    }

    /**
     * The filter action needs a message address and the ALL visibility setting enabled for the
     * current mailbox login.
     */
    private fun updateFilterVisibility() {
        val accountInfo = dataManager.mailboxContext
        val profile = accountInfo.profile
        val login = profile.login
        contactState.filterIsAvailable = contactState.messageIsAvailable &&
            VisibilityController.ALL.isEnabled(accountManager, login)
    }

    /**
     * Call availability is decided by isFilterAllowed; this block publishes the actions again once
     * the flag is set.
     */
    private fun updateCallsItem() {
        executor.execute { _, _ ->
            contactState.callIsAvailable = isFilterAllowed(contactInfo)
            updateAvailableActions()
        }
    }

    /**
     * The email comes first, then each phone in the stored order. A contact with neither gets an
     * empty list.
     */
    private fun updateMainInfo() {
        val mainInfoItems = arrayListOf<MainInfoItem>().apply {
            contactInfo.email?.let { email ->
                add(MainInfoItem.Mail(email))
            }
            contactInfo.phones?.let {
                it.forEach { entry ->
                    add(MainInfoItem.Phone(entry.phone))
                }
            }
        }
        observeMainInfo().setValue(mainInfoItems)
    }

    private fun updateAdditionalInfo() {
        val additionalInfoItems = buildAdditionalInfo(contactInfo)
        observeAdditionalInfo().setValue(additionalInfoItems)
    }

    /**
     * Skipped for a missing or empty email, and inside the block when the last-seen manager is
     * paused. Data returned by the fetch is published at once. Addresses listed in
     * emailsForRefresh are passed on with the block's handlers for a refresh.
     */
    private fun updateLastSeenInfo() {
        val email = contactInfo.email
        if (email.isNullOrEmpty()) {
            return
        }

        executor.execute { errorHandler, networkInterceptor ->
            if (lastSeenManager.isPaused) {
                return@execute
            }
            val fetchLastSeen = lastSeenManager.fetchLastSeen(listOf(email))

            if (fetchLastSeen.usersInfo.isNotEmpty()) {
                val stateMap = lastSeenManager.toViewStates(fetchLastSeen.usersInfo)
                stateMap[email]?.apply {
                    observeLastSeen().setValue(LastSeenState(this))
                }
            }

            if (fetchLastSeen.emailsForRefresh.isNotEmpty()) {
                lastSeenManager.refreshLastSeen(
                    fetchLastSeen.emailsForRefresh, errorHandler,
                    networkInterceptor
                )
            }
        }
    }

    /**
     * Despite the name, this decides call availability. Calls must be supported, the email's
     * domain must be in the configured callable domains, and the contact must not be one of the
     * user's own accounts.
     */
    private fun isFilterAllowed(contactInfo: ContactInfo): Boolean {
        return featureSupportProvider.isCallsSupported() &&
            configuration.callsConfig.callableDomains
                .contains(DomainUtils.getDomain(contactInfo.email))
                    &&
                    !isOwnAccount(contactInfo)
    }

    /**
     * Exact string comparison of each account login with the contact's email.
     */
    private fun isOwnAccount(contactInfo: ContactInfo): Boolean {
        return dataManager.accounts.map { it.login }.any { it == contactInfo.email }
    }

    /**
     * The order of the items is fixed: gender, nick, company, job title, boss, socials, birthday,
     * comment, address. Each field is added only when present.
     */
    private fun buildAdditionalInfo(contactInfo: ContactInfo): List<AdditionalInfoItem> {
        val context = dataManager.applicationContext
        val resources = context.resources

        val additionalInfoItems = arrayListOf<AdditionalInfoItem>().apply {
            val genderValue = contactInfo.gender
            if (genderValue != null) {
                val genderTitle = resources.getString(R.string.contact_card_title_gender)
                add(AdditionalInfoItem(genderTitle, genderValue))
            }

            // A nick equal to the contact's name is left out, since it would repeat what the card
            // already shows.
            contactInfo.nick?.also {
                val name = contactInfo.name
                if (it != name) {
                    val nickName = resources.getString(R.string.contact_card_title_nick)
                    add(AdditionalInfoItem(nickName, it))
                }
            }

            contactInfo.company?.also {
                val company = resources.getString(R.string.contact_card_title_company)
                add(AdditionalInfoItem(company, it))
            }

            contactInfo.jobTitle?.also {
                val jobTitle = resources.getString(R.string.contact_card_title_job_title)
                add(AdditionalInfoItem(jobTitle, it))
            }

            contactInfo.boss?.also {
                val boss = resources.getString(R.string.contact_card_title_boss)
                add(AdditionalInfoItem(boss, it))
            }

            // Each social entry gets a localized title when the resolver knows its type; otherwise
            // the raw type string is the title.
            contactInfo.socials
                .map {
                    val title = SocialTitleResolver().resolveTitle(dataManager.applicationContext, it.type)
                        ?: it.type
                    AdditionalInfoItem(title, it.value)
                }
                .also {
                    addAll(it)
                }

            contactInfo.birthday?.also {
                val birthDate = resources.getString(R.string.contact_card_title_birthday)
                // The month counts from 1 (as the contact keeps it), the array's entries from 0.
                // For day 5, month 2 and year 1990 the text is "5", then the array's second
                // entry, then "1990". Without a year it is just the day and month.
                val month = resources.getStringArray(R.array.entryvalues_months_format_date)[it.month - 1]
                val date = it.year?.let { year ->
                    "${it.day} $month $year"
                } ?: "${it.day} $month"

                add(AdditionalInfoItem(birthDate, date))
            }

            contactInfo.comment?.also {
                val birthDate = resources.getString(R.string.contact_card_title_comment)
                add(AdditionalInfoItem(birthDate, it))
            }

            contactInfo.address?.also {
                val birthDate = resources.getString(R.string.contact_card_title_address)
                add(AdditionalInfoItem(birthDate, it))
            }
        }

        return additionalInfoItems
    }

    /**
     * The lookup uses the server id when there is one and the email otherwise; with neither it
     * does nothing. Errors go to the ErrorInterceptor, and results other than Success are ignored.
     */
    private fun loadContactFromDatabase() {
        executor.execute { errorHandler, _ ->
            val serverId = contactInfo.serverId
            val email = contactInfo.email
            val result = if (serverId != null) {
                dataManager.getContactByServerId(serverId)
            } else {
                if (email == null) return@execute
                dataManager.getContactByEmail(email)
            }
            InterceptorDelegate(result.future.await())
                .intercept(ErrorInterceptor(errorHandler))
                .map {
                    when (it) {
                        is ExecutionResult.Success -> {
                            it.goodResult?.also { contact ->
                                val contactInfo = contactInfo.copy()
                                contactInfo.fillInfoBy(
                                    GenderNameResolver(dataManager.applicationContext),
                                    contact
                                )
                                val currentInfo = this@ContactInfoInteractorImpl.contactInfo
                                val newInfo = contactInfo
                                // Only a changed contact replaces the field and reruns
                                // updateContactState. That rerun republishes every list and starts
                                // the calls and last-seen work again, so an unchanged result
                                // causes no second round.
                                if (currentInfo != newInfo) {
                                    this@ContactInfoInteractorImpl.contactInfo = newInfo
                                    updateContactState()
                                }
                            }
                        }
                        else -> Unit
                    }
                }
        }
    }

    /**
     * Runs only when an email exists at call time. It loads the addresses for that email and takes
     * the mute flag of the first one returned.
     */
    private fun updateMutedState() {
        contactInfo.email?.also {
            executor.execute { _, _ ->
                dataManager.loadAddresses(contactInfo.email, object :
                    DataManager.Callback<DataManager.LoadAddressesListener> {

                    override fun handle(caller: DataManager.Call<DataManager.LoadAddressesListener>) {
                        caller.call(object : DataManager.LoadAddressesListener {

                            override fun onAddressesLoaded(addresses: List<AddressViewModel>?) {
                                if (!addresses.isNullOrEmpty()) {
                                    val address = addresses[0]
                                    val currentEmail = address.email
                                    // A first address whose email differs from the current
                                    // contact's is ignored, so another address's mute state never
                                    // reaches this card.
                                    if (currentEmail != contactInfo.email) {
                                        return
                                    }

                                    contactState.isMuted = address.isMuted
                                    contactInfo.isMuted = address.isMuted
                                    updateAvailableActions()
                                }
                            }
                        })
                    }
                })
            }
        }
    }
}
