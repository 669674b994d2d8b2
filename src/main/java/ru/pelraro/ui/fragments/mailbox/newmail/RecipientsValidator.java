package ru.pelraro.ui.fragments.mailbox.newmail;

import com.my.mail.R;

import ru.pelraro.registration.validator.UserDataValidator;

/**
 * A message is sent to someone: at least one address in To, Cc or Bcc.
 */
public class RecipientsValidator extends UserDataValidator<EmailAddresses> {

	@Override
	public Result getValidationResult(EmailAddresses emailAddresses) {
		if (emailAddresses.getTo().isEmpty() && emailAddresses.getCc().isEmpty() && emailAddresses.getBcc().isEmpty()) {
			return new ResStrResult(R.string.new_mail_no_recipients);
		}
		return new OkResult();
	}
}
