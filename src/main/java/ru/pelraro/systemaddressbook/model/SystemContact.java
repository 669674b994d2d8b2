package ru.pelraro.systemaddressbook.model;

import java.util.ArrayList;
import java.util.Collections;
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

    // Hidden names the contact mapper calls; neutral bodies.

    public Long a() {
        return null;
    }

    public String b() {
        return null;
    }

    public String c() {
        return null;
    }

    public String d() {
        return null;
    }

    public String e() {
        return null;
    }

    public List<Phone> f() {
        return Collections.emptyList();
    }

    public String g() {
        return null;
    }

    public String h() {
        return null;
    }
}
