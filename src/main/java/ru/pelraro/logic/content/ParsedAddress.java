package ru.pelraro.logic.content;

import android.content.Context;
import android.text.TextUtils;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;

import java.util.ArrayList;
import java.util.List;

/**
 * An address header ("Name <mail@host>, other@host") split into its addresses. The name and email
 * are those of the first address; an empty header gives empty ones.
 */
public class ParsedAddress {

    private final List<Rfc822Token> mTokens = new ArrayList<>();

    public ParsedAddress(String header) {
        if (!TextUtils.isEmpty(header)) {
            for (Rfc822Token token : Rfc822Tokenizer.tokenize(header)) {
                if (!TextUtils.isEmpty(token.getAddress()) || !TextUtils.isEmpty(token.getName())) {
                    mTokens.add(token);
                }
            }
        }
    }

    public String getName() {
        return mTokens.isEmpty() || mTokens.get(0).getName() == null ? "" : mTokens.get(0).getName();
    }

    public String getEmail() {
        return mTokens.isEmpty() || mTokens.get(0).getAddress() == null ? "" : mTokens.get(0).getAddress();
    }

    public List<String> getEmails() {
        List<String> emails = new ArrayList<>();
        for (Rfc822Token token : mTokens) {
            if (!TextUtils.isEmpty(token.getAddress())) {
                emails.add(token.getAddress());
            }
        }
        return emails;
    }

    /**
     * Every address by its name, or by its email when it has none, joined with commas.
     */
    public String getAddrsConcise(Context context) {
        List<String> parts = new ArrayList<>();
        for (Rfc822Token token : mTokens) {
            parts.add(TextUtils.isEmpty(token.getName()) ? token.getAddress() : token.getName());
        }
        return TextUtils.join(", ", parts);
    }
}
