/*
 * Rejects a feedback body that is null, blank, or the same as the prefilled text once both are
 * trimmed.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.text.TextUtils;

import com.my.mail.R;

import ru.pelraro.registration.validator.UserDataValidator;

/**
 * A feedback message says something beyond the text it was opened with.
 */
public class FeedbackBodyValidator extends UserDataValidator<String> {

	private final String fillText;

	public FeedbackBodyValidator(String fillText) {
		this.fillText = fillText;
	}

	@Override
	public Result getValidationResult(String body) {
		String typed = body == null ? "" : body.trim();
		// A fill text "Hi " and a body " Hi" both trim to "Hi", so the body fails; a null fill
		// text checks only for emptiness.
		if (TextUtils.isEmpty(typed) || (fillText != null && typed.equals(fillText.trim()))) {
			return new ResStrResult(R.string.feedback_body_empty);
		}
		return new OkResult();
	}
}
