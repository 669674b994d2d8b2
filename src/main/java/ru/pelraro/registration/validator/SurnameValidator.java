package ru.pelraro.registration.validator;

import ru.pelraro.Authenticator.R;
import ru.pelraro.utils.ResourceProvider;

/**
 * A last name, by the rules of a first name, with its own texts.
 */
public class SurnameValidator extends NameValidator {

    public SurnameValidator(ResourceProvider resourceProvider) {
        super(resourceProvider);
    }

    @Override
    protected int getEmptyErrorResId() {
        return R.string.reg_error_surname_empty;
    }

    @Override
    protected int getInvalidErrorResId() {
        return R.string.reg_error_surname_invalid;
    }
}
