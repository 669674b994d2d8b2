package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.markdown.parser.CompositeVariableParser;
import ru.pelraro.logic.markdown.parser.VariableParser;

/**
 * Registers the app's variable parser (all its variable parsers in one), which the plates'
 * condition checks locate; it is made the first time it is located.
 */
class SetUpMarkdownParser extends SetUpServiceLazy<VariableParser> {

    SetUpMarkdownParser() {
        super(VariableParser.class);
    }

    @Override
    public Object createService(MailApplication application) {
        return new CompositeVariableParser(application);
    }
}
