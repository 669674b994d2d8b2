package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;

import com.my.mail.R;

import ru.pelraro.registration.validator.UserDataValidator;

/**
 * A message scheduled for later goes out in the future; a time of 0 means now.
 */
public class SendDateValidator extends UserDataValidator<Long> {

	public SendDateValidator(Context context) {
	}

	@Override
	public Result getValidationResult(Long sendTime) {
		if (sendTime != 0 && sendTime <= System.currentTimeMillis()) {
			return new ResStrResult(R.string.new_mail_send_date_in_past);
		}
		return new OkResult();
	}
}
