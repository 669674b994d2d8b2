package ru.pelraro.setup;

import ru.pelraro.addressbook.AddressBookConfig;

/**
 * Hands the build's configuration to the libraries that read it before the application starts
 * (MailApplication calls configure when its class loads): the address book's content authority,
 * which ContactsProvider (declared in the manifest under it) reads when its class loads.
 */
public final class SetUpBuildConfigDependencies {

    /** The authority of the app's address book provider, as the manifest declares it. */
    static final String ADDRESS_BOOK_AUTHORITY = "ru.pelraro.contacts";

    private SetUpBuildConfigDependencies() {
    }

    public static void configure() {
        AddressBookConfig.setAddressBookSource(ADDRESS_BOOK_AUTHORITY);
    }
}
