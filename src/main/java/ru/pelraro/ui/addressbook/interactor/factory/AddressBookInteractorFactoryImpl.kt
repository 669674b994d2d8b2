/*
 * Implements the factory by forwarding each call to the shared InteractorFactory's standard
 * address book interactor, holding no state of its own.
 */
package ru.pelraro.ui.addressbook.interactor.factory

import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.ui.addressbook.interactor.AddressBookInteractor

class AddressBookInteractorFactoryImpl(
        private val interactorFactory: InteractorFactory
) : AddressBookInteractorFactory {

    override fun createAddressBookInteractor(): AddressBookInteractor {
        return interactorFactory.createAddressBookInteractor()
    }
}
