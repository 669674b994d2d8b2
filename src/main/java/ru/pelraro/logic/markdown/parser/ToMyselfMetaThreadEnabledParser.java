/*
 * Resolves the profile variable that says whether the current account has the to-myself meta
 * thread turned on, by reading that account's thread preference. With no current account the
 * variable is false, and the regex match is never read.
 */
package ru.pelraro.logic.markdown.parser;

import android.accounts.Account;
import android.content.Context;

import java.util.regex.Matcher;

import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.Variable;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

public class ToMyselfMetaThreadEnabledParser extends RegexParserWithContext {

	ToMyselfMetaThreadEnabledParser(Context context) {
		super("/profile/has_to_myself_metathread_enabled", context);
	}

	@Override
	protected Variable createVariable(Matcher matcher) {
		Account account = getCurrentAccount();
		if (account != null) {
			boolean hasToMyself = ThreadPreferenceActivity.readToMyselfEnabledPref(getContext(), account.name);
			return new BooleanVariable(hasToMyself);
		} else {
			return new BooleanVariable(false);
		}
	}
}
