package ru.pelraro.ui.fragments.mailbox.newmail;

import android.text.TextUtils;
import ru.pelraro.utils.rfc822.Rfc822Token;

/**
 * One recipient of a letter, as a bubble in an address field shows it.
 */
public class EmailBubble {

    private final String address;
    private final String name;

    public EmailBubble(String address) {
        this(address, null);
    }

    public EmailBubble(String address, String name) {
        this.address = address;
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    /**
     * The name where there is one, else the address.
     */
    public String getDisplayName() {
        return TextUtils.isEmpty(name) ? address : name;
    }

    public Rfc822Token toToken() {
        return new Rfc822Token(TextUtils.isEmpty(name) ? null : name, address, null);
    }
}
