/*
 * A name is trimmed and checked for emptiness, then for length and characters. Each failure gives
 * a text resource that a subclass can replace.
 */
package ru.pelraro.registration.validator;

import android.text.TextUtils;

import java.util.regex.Pattern;

import ru.pelraro.Authenticator.R;
import ru.pelraro.utils.ResourceProvider;

/**
 * A first name: not empty, at most 40 characters of letters, spaces, apostrophes and hyphens.
 */
public class NameValidator extends UserDataValidator<String> {

    private static final int MAX_LENGTH = 40;
    /**
     * The first character must be a letter, so "Anne-Marie" passes and "-Anne" fails.
     */
    private static final Pattern VALID = Pattern.compile("[\\p{L}][\\p{L} '\\-]*");

    public NameValidator(ResourceProvider resourceProvider) {
        super(resourceProvider);
    }

    @Override
    public Result getValidationResult(String value) {
        // Null counts as empty, and trimming makes a name of only spaces empty too.
        String name = value == null ? "" : value.trim();
        if (TextUtils.isEmpty(name)) {
            return new ResStrResult(getEmptyErrorResId());
        }
        // The length is that of the trimmed name, so 40 letters with spaces around them still
        // pass.
        if (name.length() > MAX_LENGTH || !VALID.matcher(name).matches()) {
            return new ResStrResult(getInvalidErrorResId());
        }
        return new OkResult();
    }

    protected int getEmptyErrorResId() {
        return R.string.reg_error_name_empty;
    }

    protected int getInvalidErrorResId() {
        return R.string.reg_error_name_invalid;
    }
}
