/*
 * Joins AddressBookFragmentListener with Serializable, so a listener fits into Bundle arguments.
 */
package ru.pelraro.ui.addressbook

import java.io.Serializable

interface SerializableAddressBookListener: Serializable, AddressBookFragmentListener
