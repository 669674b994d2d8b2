package ru.pelraro.ui.fragments.mailbox.newmail;

import com.my.mail.R;

import ru.pelraro.registration.validator.UserDataValidator;

/**
 * The attachments of one message, in bytes, stay within what the server accepts.
 */
public class AttachmentsSizeValidator extends UserDataValidator<Long> {

	static final long MAX_ATTACHMENTS_SIZE = 25L * 1024 * 1024;

	@Override
	public Result getValidationResult(Long totalSize) {
		if (totalSize > MAX_ATTACHMENTS_SIZE) {
			return new ResStrResult(R.string.attachments_too_big);
		}
		return new OkResult();
	}
}
