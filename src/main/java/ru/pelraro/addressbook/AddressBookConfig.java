/*
 * Holds one process-wide address book source string in a static field; it is null until set.
 */
package ru.pelraro.addressbook;

public class AddressBookConfig {
    private static String addressBookSource;

    public static String getAddressBookSource() {
        return addressBookSource;
    }

    public static void setAddressBookSource(String addressBookSource) {
        AddressBookConfig.addressBookSource = addressBookSource;
    }
}
