/*
 * A password is checked in a fixed order: length, then spaces, then likeness to the login. The
 * first failure is the one returned.
 */
package ru.pelraro.registration.validator;

import android.text.TextUtils;

import ru.pelraro.Authenticator.R;
import ru.pelraro.utils.ResourceProvider;

/**
 * A new mailbox's password: at least 8 characters, no spaces, and not the login itself.
 */
public class PasswordValidator extends UserDataValidator<String> {

    static final int MIN_LENGTH = 8;

    /**
     * This stays null until setLogin is called, and the login check is skipped while it is empty.
     */
    private String mLogin;

    public PasswordValidator(ResourceProvider resourceProvider) {
        super(resourceProvider);
    }

    public void setLogin(String login) {
        mLogin = login;
    }

    @Override
    public Result getValidationResult(String password) {
        // Length is checked first, so "a b" is told it is too short, not that it holds a space.
        if (password == null || password.length() < MIN_LENGTH) {
            return new ResStrResult(R.string.reg_error_password_short);
        }
        if (password.contains(" ")) {
            return new ResStrResult(R.string.reg_error_password_invalid);
        }
        // Case is ignored, so the login "user1234" rejects the password "USER1234".
        if (!TextUtils.isEmpty(mLogin) && password.equalsIgnoreCase(mLogin)) {
            return new ResStrResult(R.string.reg_error_password_like_login);
        }
        return new OkResult();
    }
}
