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

    public String getNumber() {
        return number;
    }

    public int getType() {
        return type;
    }
}
