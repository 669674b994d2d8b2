/*
 * Carries one contact's email, display name and priority as an address-book autocomplete
 * suggestion, with a suggestion type that can still be changed after construction.
 */
package ru.pelraro.logic.addressbook;

import ru.pelraro.data.contact.Contact;

public class ContactSuggestion implements Suggestion {
    private final String email;
    private final String displayName;
    private final int priority;
    private AddressbookAutoCompleteAdapter.SuggestionType suggestionType;

    public ContactSuggestion(String email, String displayName, int priority, AddressbookAutoCompleteAdapter.SuggestionType suggestionType) {
        this.email = email;
        this.displayName = displayName;
        this.priority = priority;
        this.suggestionType = suggestionType;
    }

    public ContactSuggestion(Contact contact, AddressbookAutoCompleteAdapter.SuggestionType suggestionType) {
        this.email = contact.getEmail();
        this.displayName = contact.getDisplayName();
        this.priority = contact.getPriority();
        this.suggestionType = suggestionType;
    }

    @Override
    public String getLogin() {
        // The login reported to Suggestion callers is the display name, not the email.
        return displayName;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    public AddressbookAutoCompleteAdapter.SuggestionType getSuggestionType() {
        return suggestionType;
    }

    public void setSuggestionType(AddressbookAutoCompleteAdapter.SuggestionType suggestionType) {
        this.suggestionType = suggestionType;
    }

    @Override
    public int hashCode() {
        // Identity rests only on the email, matching equals. Two suggestions with the same email
        // but different names, priorities or types are equal, so a hash set keeps only one of
        // them. The email must be non-null for this to work.
        return email.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Needs an exact class match, so an instance of a subclass never equals a plain
        // ContactSuggestion.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ContactSuggestion other = (ContactSuggestion) obj;
        if (!email.equals(other.email)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return email + " : " + displayName + " : " + priority + " : " + suggestionType;
    }

    @Override
    public boolean isEmailVisible() {
        // Contact suggestions always show their email.
        return true;
    }
}
