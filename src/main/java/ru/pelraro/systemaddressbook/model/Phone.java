package ru.pelraro.systemaddressbook.model;

/**
 * A phone number of an address book contact with its ContactsContract type.
 */
public class Phone {

    private final int type;
    private final String number;

    public Phone(int type, String number) {
        this.type = type;
        this.number = number;
    }

    // Hidden names the contact mapper calls; neutral bodies.

    public String a() {
        return null;
    }

    public int b() {
        return 0;
    }
}
