package ru.pelraro.logic.markdown.parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.pelraro.logic.markdown.variable.Variable;

/**
 * Parses the variables whose whole path matches one regular expression; the groups of the match
 * are handed to createVariable.
 */
public abstract class RegexVariableParser implements VariableParser {

    private final Pattern pattern;

    protected RegexVariableParser(String regex) {
        this.pattern = Pattern.compile(regex);
    }

    @Override
    public Variable parse(String variable) {
        if (variable == null) {
            return null;
        }
        Matcher matcher = pattern.matcher(variable);
        return matcher.matches() ? createVariable(matcher) : null;
    }

    /**
     * Returns null when the matched variable has no value.
     */
    protected abstract Variable createVariable(Matcher matcher);
}
