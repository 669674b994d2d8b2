/*
 * A phone string is checked first for emptiness, then for its shape once separators are removed.
 */
package ru.pelraro.registration.validator;

import android.text.TextUtils;

import ru.pelraro.Authenticator.R;
import ru.pelraro.utils.ResourceProvider;

/**
 * A phone number: 10 to 15 digits, optionally after a "+", spaces, brackets and hyphens left
 * aside.
 */
public class PhoneNumberValidator extends UserDataValidator<String> {

    public PhoneNumberValidator(ResourceProvider resourceProvider) {
        super(resourceProvider);
    }

    @Override
    public Result getValidationResult(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return new ResStrResult(R.string.reg_error_phone_empty);
        }
        // "+1 (555) 010-0199" becomes "+15550100199", which has 11 digits and passes. A "+"
        // anywhere but first, or any other character, fails.
        if (!phone.replaceAll("[\\s()\\-]", "").matches("\\+?\\d{10,15}")) {
            return new ResStrResult(R.string.reg_error_phone_invalid);
        }
        return new OkResult();
    }
}
