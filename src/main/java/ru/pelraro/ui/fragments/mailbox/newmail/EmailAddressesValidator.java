/*
 * Checks the to, cc and bcc recipient tokens and turns the invalid addresses into one validation
 * result. It names the field and uses a singular or plural message when only one field has errors,
 * and falls back to a shared message when several fields do.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.registration.validator.UserDataValidator;
import ru.pelraro.utils.rfc822.Rfc822Token;

public class EmailAddressesValidator extends UserDataValidator<EmailAddresses> {
    @Override
    public Result getValidationResult(EmailAddresses emailAddresses) {
        List<Rfc822Token> toErrorTokens = getErrorTokens(emailAddresses.getTo());
        List<Rfc822Token> ccErrorTokens = getErrorTokens(emailAddresses.getCc());
        List<Rfc822Token> bccErrorTokens = getErrorTokens(emailAddresses.getBcc());
        // Three empty error lists mean every address is valid. Exactly two empty lists mean one
        // field has errors. For example, one bad address in to with clean cc and bcc gives a count
        // of 2 and new_mail_field_to_error_single. A count of 0 or 1 means two or more fields have
        // errors.
        switch (countEmptyLists(toErrorTokens, ccErrorTokens, bccErrorTokens)) {
            case 2:
                if (!toErrorTokens.isEmpty()) {
                    return new ResStrResult(toErrorTokens.size() == 1 ?
                            R.string.new_mail_field_to_error_single : R.string.new_mail_field_to_error_multiple);
                }
                if (!ccErrorTokens.isEmpty()) {
                    return new ResStrResult(ccErrorTokens.size() == 1 ?
                            R.string.new_mail_field_cc_error_single : R.string.new_mail_field_cc_error_multiple);
                } else if (!bccErrorTokens.isEmpty()) {
                    return new ResStrResult(bccErrorTokens.size() == 1 ?
                            R.string.new_mail_field_bcc_error_single : R.string.new_mail_field_bcc_error_multiple);
                }
                // falls through
            case 3:
                return new OkResult();
            default:
                return new ResStrResult(R.string.new_mail_field_many_error_multiple);
        }
    }

    /**
     * Returns how many of the given lists are empty, from 0 up to the number of lists.
     */
    private int countEmptyLists(List... lists) {
        int result = 0;
        for (List list : lists) {
            if (list.isEmpty()) {
                result += 1;
            }
        }
        return result;
    }

    /**
     * Keeps the tokens whose address fails Authenticator.isValidEmail, in their input order. An
     * empty input gives an empty list.
     */
    public static List<Rfc822Token> getErrorTokens(List<Rfc822Token> tokens) {
        List<Rfc822Token> errorTokens = new ArrayList<>();
        for (Rfc822Token token : tokens) {
            if (!Authenticator.isValidEmail(token.getAddress())) {
                errorTokens.add(token);
            }
        }
        return errorTokens;
    }
}
