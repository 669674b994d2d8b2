/*
 * Resolves the unread message count of a folder whose numeric id is taken from the path, looking
 * the folder up through the data manager without an access callback holder.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import java.util.regex.Matcher;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.markdown.variable.IntegerVariable;
import ru.pelraro.logic.markdown.variable.Variable;

public class UnreadMessageParser extends RegexParserWithContext {

	public UnreadMessageParser(Context context) {
		super("/folders/(\\d+)/unread", context);
	}

	@Override
	protected Variable createVariable(Matcher matcher) {
		// Group 1 holds only digits, so parsing fails only when the id is too long for a long,
		// such as a twenty-digit value.
		long folderId = Long.parseLong(matcher.group(1));
		MailBoxFolder folder = CommonDataManager.from(getContext()).getFolder((AccessCallBackHolder) null, folderId);
		// An unknown folder id yields null, the same result the parser contract uses for a failed
		// parse.
		return folder != null ? new IntegerVariable(folder.getUnreadMessagesCount()) : null;
	}
}
