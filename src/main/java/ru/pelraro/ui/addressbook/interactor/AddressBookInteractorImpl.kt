/*
 * Feeds an address book screen through four observable channels: contacts, per-contact last seen
 * status, progress, and view options taken from configuration. Contacts come from the data manager
 * and are stored in the shared AddressBookCache. Every contact list this class publishes is
 * rebuilt from that cache and merged with LastSeenCache, so it carries whatever last seen data is
 * known. Work runs on the coroutine executor, which gets this interactor's scope at construction.
 * onCreate subscribes to content changes and last seen updates, which both republish data, and
 * onDestroy undoes both subscriptions and trims the cache.
 */
package ru.pelraro.ui.addressbook.interactor

import ru.pelraro.config.Configuration
import ru.pelraro.data.contact.Contact
import ru.pelraro.data.dao.ResourceObserver
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.error_resolver.interceptor.CommandFutureResult
import ru.pelraro.error_resolver.interceptor.ErrorInterceptor
import ru.pelraro.error_resolver.interceptor.InterceptorDelegate
import ru.pelraro.error_resolver.interceptor.NetworkInterceptor
import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.logic.content.DataManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.addressbook.base.AddressBookCache
import ru.pelraro.ui.addressbook.base.LastSeenCache
import ru.pelraro.ui.addressbook.base.LastSeenManager
import ru.pelraro.ui.addressbook.interactor.AddressBookInteractor.ContactsState
import ru.pelraro.ui.addressbook.interactor.AddressBookInteractor.ContactsState.CacheState
import ru.pelraro.ui.addressbook.interactor.AddressBookInteractor.ContactsState.NetworkState
import ru.pelraro.ui.addressbook.interactor.AddressBookInteractor.LastSeenState
import ru.pelraro.ui.addressbook.interactor.AddressBookInteractor.ProgressState
import ru.pelraro.ui.addressbook.interactor.AddressBookInteractor.ViewState
import ru.pelraro.ui.addressbook.model.ContactViewState
import ru.pelraro.ui.addressbook.model.LastSeenViewState
import ru.pelraro.ui.addressbook.model.UsersLastSeenInfo
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.march.channel.setValue

@LogConfig(logLevel = Level.D, logTag = "AddressBookInteractorImpl")
open class AddressBookInteractorImpl(
    private val dataManager: DataManager,
    private val lastSeenManager: LastSeenManager,
    private val executor: CoroutineExecutor,
    configuration: Configuration,
    featureSupportProvider: FeatureSupportProvider
) : Interactor(), AddressBookInteractor {

    /**
     * Contacts, progress and last seen are created with stateChannel, while view state uses
     * dataChannel. Consumers reach them only through the observe methods below.
     */
    private val contactsChannel: DataChannel<ContactsState> = stateChannel()
    private val viewStateChannel: DataChannel<ViewState> = dataChannel()
    private val progressChannel: DataChannel<ProgressState> = stateChannel()
    private val lastSeenChannel: DataChannel<LastSeenState> = stateChannel()

    /**
     * These values are read once at construction, so later configuration changes are not reflected
     * in clearState.
     */
    private val callableDomains = configuration.callsConfig.callableDomains
    private val emailToMyselfSuggestionEnabled = configuration.emailToMyselfSuggestionsConfig.isEnabled
    private val showEmailLineInAddressBook = configuration.emailToMyselfSuggestionsConfig.isShowInAddressBook
    private val isCallsPromoEnabled = configuration.isCallsPromoEnabled
    private val isCallsPromoSupported = featureSupportProvider.isCallsPromoSupported

    /**
     * Watches both the contact directory and single-contact content types. Any change or
     * invalidation triggers a reload with the default limit, which ends by publishing a
     * NetworkState.
     */
    private val resourceObserver = object : ResourceObserver(
        Contact.CONTENT_TYPE,
        Contact.CONTENT_ITEM_TYPE
    ) {
        override fun onChanged() {
            super.onChanged()
            loadContacts()
        }

        override fun onInvalidated() {
            super.onInvalidated()
            loadContacts()
        }
    }
    /**
     * Ignores the passed info and republishes the whole cached contact list, because
     * getActualContactViewStates reads the current LastSeenCache itself.
     */
    private val userLastSeenListener = object : LastSeenManager.UserLastSeenListener {
        override fun onLastSeenUpdated(usersLastSeenInfo: UsersLastSeenInfo) {
            executor.execute { _, _ ->
                val contacts = getActualContactViewStates()
                observeLastSeen().setValue(LastSeenState(contacts))
            }
        }
    }

    /**
     * The scope must be attached before any execute call, since the callbacks and overrides below
     * schedule all their work through this executor.
     */
    init {
        executor.attachScope(scope)
    }

    override fun observeContacts() = contactsChannel

    override fun observeViewState() = viewStateChannel

    override fun observeProgress() = progressChannel

    override fun observeLastSeen() = lastSeenChannel

    /**
     * Pairs with onDestroy, which removes this same observer and listener. Without this call, data
     * changes trigger no reload and last seen updates are not republished.
     */
    override fun onCreate() {
        dataManager.registerObserver(resourceObserver)
        lastSeenManager.addListener(userLastSeenListener)
    }

    /**
     * Account logins are deduplicated but keep the order that dataManager.accounts gives. The
     * calls promo flag is true only when the configuration enables it and the feature provider
     * supports it.
     */
    override fun clearState() {
        val accountLogins = dataManager.accounts.mapTo(LinkedHashSet()) { it.login }
        val viewState = ViewState(
            accountLogins,
            callableDomains,
            emailToMyselfSuggestionEnabled,
            showEmailLineInAddressBook,
            lastSeenManager.isActive,
            isCallsPromoEnabled && isCallsPromoSupported
        )
        observeViewState().setValue(viewState)
    }

    /**
     * Shows cached contacts at once if there are any, otherwise a progress indicator, and then
     * fetches up to 30 fresh contacts. For example, an empty cache gives ShowProgress, followed by
     * DismissProgress and a NetworkState once loading completes.
     */
    override fun refreshContacts() {
        executor.execute { _, _ ->
            val contacts = getActualContactViewStates()
            if (contacts.isNotEmpty()) {
                observeContacts().setValue(CacheState(contacts))
            } else {
                observeProgress().setValue(ProgressState.ShowProgress)
            }
            // This call only schedules another executor task, so the current task ends here.
            loadContacts(30)
        }
    }

    /**
     * Waits for the loaded list, passes it through the network and error interceptors, and stores
     * the outcome in AddressBookCache, replacing its previous contents.
     */
    override fun loadContacts(limit: Int) {
        executor.execute { errorHandler, networkHandler ->
            val futureResult = getTopContacts(limit)
            val contacts = futureResult.future.await()
            // Network errors are handled first, then access errors
            val interceptorDelegate = InterceptorDelegate.of(contacts)
            val result = interceptorDelegate.intercept(
                NetworkInterceptor(networkHandler, futureResult.command)
            ).mapWithInterceptor(ErrorInterceptor(errorHandler)).value
            // Publishing from the cache instead of from result attaches the cached last seen
            // states to the fresh contacts.
            AddressBookCache.replaceContacts(result)
            val managedContacts = getActualContactViewStates()
            // Progress is dismissed before the new contacts are published, even when
            // refreshContacts never showed it.
            observeProgress().setValue(ProgressState.DismissProgress)
            observeContacts().setValue(NetworkState(managedContacts))
        }
    }

    /**
     * Does nothing when last seen is inactive or the list is empty. Entries already known are
     * published at once, and emails that need refreshing are passed on.
     */
    override fun updateContacts(contacts: List<ContactViewState>) {
        executor.execute { errorHandler, networkHandler ->
            if (!lastSeenManager.isActive || contacts.isEmpty()) return@execute
            val emails = contacts.map { it.contact.email }
            val lastSeenInfo = lastSeenManager.fetchLastSeen(emails)
            if (lastSeenInfo.usersInfo.isNotEmpty()) {
                val managedContacts = getActualContactViewStates()
                observeLastSeen().setValue(LastSeenState(managedContacts))
            }
            // refreshLastSeen gets the same error and network handlers that this task received.
            if (lastSeenInfo.emailsForRefresh.isNotEmpty()) {
                lastSeenManager.refreshLastSeen(lastSeenInfo.emailsForRefresh, errorHandler, networkHandler)
            }
        }
    }

    override fun setSearchQuery(authority: String) {
        executor.execute { _, _ ->
            dataManager.requestManualSync(authority)
        }
    }

    /**
     * Trimming is queued on the executor, while the listener and observer are removed right away,
     * before this method returns.
     */
    override fun onDestroy() {
        executor.execute { _, _ ->
            AddressBookCache.trimToLimit()
        }
        lastSeenManager.removeListener(userLastSeenListener)
        dataManager.unregisterObserver(resourceObserver)
    }

    // The address book's contacts, at most limit of them; the default 0 (a change's reload): all.
    protected open fun getTopContacts(limit: Int): CommandFutureResult<List<Contact>> {
        return dataManager.loadContacts(limit)
    }

    // Pairs cached contacts with their cached last seen states, if last seen is active
    protected open suspend fun getActualContactViewStates(): List<ContactViewState> {
        val contacts: Collection<Contact> = AddressBookCache.getContacts()
        // When last seen is inactive the map is empty, so every contact is built without a last
        // seen state.
        val lastSeenViewStates: Map<String, LastSeenViewState> = if (lastSeenManager.isActive) {
            val info = LastSeenCache.getAllInfo()
            lastSeenManager.toViewStates(info)
        } else {
            emptyMap()
        }
        // Example: cached contacts a and b, with last seen info only for a's email, yield a paired
        // with its state and a plain ContactViewState for b, in cache order.
        return contacts.map { contact ->
            val lastSeenViewState = lastSeenViewStates[contact.email]
            lastSeenViewState?.let { contactViewState ->
                ContactViewState(contact, contactViewState)
            } ?: ContactViewState(contact)
        }
    }

    companion object {
        private val log = Log.getLog(AddressBookInteractorImpl::class.java)
    }
}
