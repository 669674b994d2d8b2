package ru.pelraro.systemaddressbook.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact of the phone's address book as SystemAddressBookManager gathers it from data rows.
 */
public class SystemContact {

    private String givenName;
    private String familyName;
    private String nickname;
    private String email;
    private final List<Phone> phones = new ArrayList<>();

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public List<Phone> getPhones() {
        return phones;
    }

    // What the contact mapper builds the address book's contact from. The device's data rows give
    // no id, display name or connect data: those stay null (the contact is a new row and makes its
    // display name from the names).

    public Long getId() {
        return null;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getDisplayName() {
        return null;
    }

    public String getConnectData() {
        return null;
    }
}
