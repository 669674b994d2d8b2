package ru.pelraro.logic.markdown.parser;

import android.accounts.Account;
import android.content.Context;

import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * A regex parser whose values come from the app: the context and the account signed in now.
 */
public abstract class RegexParserWithContext extends RegexVariableParser {

    private final Context context;

    protected RegexParserWithContext(String regex, Context context) {
        super(regex);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The current account, or null when none is signed in.
     */
    protected Account getCurrentAccount() {
        String login = CommonDataManager.getCurrentLoginFromPrefs(context);
        return login != null ? new Account(login, "com.my.mail") : null;
    }
}
