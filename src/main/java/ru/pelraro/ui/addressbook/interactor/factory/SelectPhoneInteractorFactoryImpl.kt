/*
 * Satisfies the same factory contract but forwards to createSecondAddressBookInteractor, so
 * callers get the alternative interactor through the common interface.
 */
package ru.pelraro.ui.addressbook.interactor.factory

import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.ui.addressbook.interactor.AddressBookInteractor

class SelectPhoneInteractorFactoryImpl(
        private val interactorFactory: InteractorFactory
) : AddressBookInteractorFactory {

    override fun createAddressBookInteractor(): AddressBookInteractor {
        return interactorFactory.createSecondAddressBookInteractor()
    }
}
