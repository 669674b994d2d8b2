/*
 * Resolves the profile variable holding the current account's verified phone number from that
 * account's stored user data. The account manager wrapper is passed in through the constructor,
 * and the regex match is not read.
 */
package ru.pelraro.logic.markdown.parser;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Matcher;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.logic.markdown.variable.StringVariable;
import ru.pelraro.logic.markdown.variable.Variable;

public class VerifiedPhoneParser extends RegexParserWithContext {

    private final AccountManagerWrapper accountManager;

    public VerifiedPhoneParser(Context context, AccountManagerWrapper accountManager) {
        super("/profile/verified_phone", context);
        this.accountManager = accountManager;
    }

    @Override
    protected Variable createVariable(Matcher matcher) {
        String verifiedPhone = fetchVerifiedPhone();
        // A null or empty stored value yields null, so an account without a verified phone counts
        // as a failed parse rather than as an empty string variable.
        return !TextUtils.isEmpty(verifiedPhone) ? new StringVariable(verifiedPhone) : null;
    }

    private String fetchVerifiedPhone() {
        Account account = getCurrentAccount();
        // With no current account, the user data lookup is skipped.
        return account != null ? accountManager.getUserData(account, "account_verified_phone_number") : null;
    }
}
