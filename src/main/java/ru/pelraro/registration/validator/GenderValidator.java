package ru.pelraro.registration.validator;

import android.view.View;

import ru.pelraro.Authenticator.R;

/**
 * A gender is chosen: the id of the checked radio button is not View.NO_ID.
 */
public class GenderValidator extends UserDataValidator<Integer> {

    @Override
    public Result getValidationResult(Integer checkedId) {
        return checkedId == null || checkedId == View.NO_ID ? new ResStrResult(R.string.reg_error_gender_empty) : new OkResult();
    }
}
