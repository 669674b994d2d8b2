package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.markdown.MarkdownTextCompiler;
import ru.pelraro.logic.markdown.parser.CompositeVariableParser;
import ru.pelraro.logic.markdown.parser.VariableParser;
import ru.pelraro.utils.Locator;

/**
 * Registers the app's variable parser (all its variable parsers in one), which the plates'
 * condition checks locate, and the markdown text compiler over it, which the plates' text rule
 * locates; each is made the first time it is located.
 */
class SetUpMarkdownParser extends SetUpServiceLazy<VariableParser> {

    SetUpMarkdownParser() {
        super(VariableParser.class);
    }

    @Override
    public void setUp(final MailApplication application) {
        super.setUp(application);
        application.getLocator().registerLazy(MarkdownTextCompiler.class, new Locator.Provider<MarkdownTextCompiler>() {
            @Override
            public MarkdownTextCompiler get() {
                return new MarkdownTextCompiler(application.getLocator().locate(VariableParser.class));
            }
        });
    }

    @Override
    public Object createService(MailApplication application) {
        return new CompositeVariableParser(application);
    }
}
