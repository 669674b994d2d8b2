package ru.pelraro.logic.addressbook;

/**
 * Address suggestions of a recipient field drawn from the address book. A suggestion carries the
 * type of the source it came from.
 */
public interface AddressbookAutoCompleteAdapter extends ExcludableEmailAdapter {

    /**
     * The source a suggestion came from (no source names one yet).
     */
    enum SuggestionType {
    }
}
