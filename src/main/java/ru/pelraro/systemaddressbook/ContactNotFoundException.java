package ru.pelraro.systemaddressbook;

/**
 * No contact of the phone's address book matches what was looked for.
 */
public class ContactNotFoundException extends Exception {

    public ContactNotFoundException(String message) {
        super(message);
    }
}
