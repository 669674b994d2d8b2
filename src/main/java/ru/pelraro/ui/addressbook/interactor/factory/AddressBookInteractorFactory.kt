/*
 * Abstracts how an AddressBookInteractor is obtained, so implementations can be swapped.
 */
package ru.pelraro.ui.addressbook.interactor.factory

import ru.pelraro.ui.addressbook.interactor.AddressBookInteractor

interface AddressBookInteractorFactory {
    fun createAddressBookInteractor(): AddressBookInteractor
}
