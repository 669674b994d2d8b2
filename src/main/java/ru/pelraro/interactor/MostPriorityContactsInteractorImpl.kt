package ru.pelraro.interactor

import ru.pelraro.data.contact.Contact
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.error_resolver.interceptor.ErrorInterceptor
import ru.pelraro.error_resolver.interceptor.InterceptorDelegate
import ru.pelraro.error_resolver.interceptor.NetworkInterceptor
import ru.pelraro.interactor.MostPriorityContactsInteractor.MostPriorityContactsState
import ru.pelraro.logic.content.DataManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.popup.email.ContactModel

/**
 * Loads the top priority contacts of the active account through the executor and publishes them,
 * tagged with the login they belong to, so a state left from another account can be told apart.
 */
class MostPriorityContactsInteractorImpl(
    private val dataManager: DataManager,
    private val executor: CoroutineExecutor,
    private val contactsProvider: ContactsProvider
) : Interactor(), MostPriorityContactsInteractor {

    private val contactsChannel: DataChannel<MostPriorityContactsState> = stateChannel()

    override fun onCreate() {
        executor.attachScope(scope)
    }

    override fun contactsState(): DataChannel<MostPriorityContactsState> = contactsChannel

    override fun requestContacts(count: Int) {
        val login = dataManager.activeLogin ?: return
        if (count <= 0) {
            contactsChannel.value = MostPriorityContactsState(login, emptyList())
            return
        }
        executor.execute { errorHandler, networkHandler ->
            val futureResult = contactsProvider.loadTopPriorityContacts(count)
            val result = futureResult.future.await()
            val contacts: List<Contact> = InterceptorDelegate.of(result)
                .intercept(NetworkInterceptor(networkHandler, futureResult.command))
                .mapWithInterceptor(ErrorInterceptor(errorHandler))
                .value
            contactsChannel.value = MostPriorityContactsState(login, contacts.map { it.toModel() })
        }
    }

    private fun Contact.toModel(): ContactModel {
        return ContactModel(email ?: "", displayName ?: email ?: "")
    }
}
