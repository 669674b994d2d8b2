/*
 * Resolves the profile variable that says whether the to-myself meta thread feature is available,
 * by asking the data manager for the feature flag in this parser's context. No current account is
 * consulted, and the regex match is not read.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import java.util.regex.Matcher;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.Variable;

public class ToMyselfMetaThreadSupportedParser extends RegexParserWithContext {

	ToMyselfMetaThreadSupportedParser(Context context) {
		super("/profile/has_to_myself_metathread_supported", context);
	}

	@Override
	protected Variable createVariable(Matcher matcher) {
		Context context = getContext();
		DataManager dm = CommonDataManager.from(context);
		return new BooleanVariable(dm.isFeatureEnabled(MailFeature.metaThreadToMyselfFeature, context));
	}
}
