/*
 * Immutable holder for the to, cc and bcc recipient token lists, passed as one value to
 * EmailAddressesValidator.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import java.util.List;

import ru.pelraro.utils.rfc822.Rfc822Token;

public class EmailAddresses {
    private final List<Rfc822Token> to;
    private final List<Rfc822Token> cc;
    private final List<Rfc822Token> bcc;

    public EmailAddresses(List<Rfc822Token> to, List<Rfc822Token> cc, List<Rfc822Token> bcc) {
        this.to = to;
        this.cc = cc;
        this.bcc = bcc;
    }

    public List<Rfc822Token> getTo() {
        return to;
    }

    public List<Rfc822Token> getCc() {
        return cc;
    }

    public List<Rfc822Token> getBcc() {
        return bcc;
    }
}
