package ru.pelraro.util.log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * How a named parameter appears in a logged text: as a JSON member ("name":"value") or as a URL
 * query or form parameter (name=value). A format finds the parameter's value so that a constraint
 * can hide it.
 */
public final class Formats {

    private Formats() {
    }

    public static ParamFormat newJsonFormat(String name) {
        return new JsonFormat(name);
    }

    public static ParamFormat newUrlFormat(String name) {
        return new UrlFormat(name);
    }

    /**
     * One parameter's format. The pattern's group 1 is what stands before the value, group 2 the
     * value itself.
     */
    public abstract static class ParamFormat {
        private final String mName;
        private final Pattern mPattern;

        ParamFormat(String name, String regex) {
            mName = name;
            mPattern = Pattern.compile(regex);
        }

        public String getName() {
            return mName;
        }

        public Pattern getPattern() {
            return mPattern;
        }

        /**
         * The parameter written with the given value in this format.
         */
        public abstract String format(String value);

        /**
         * The first value of this parameter in the text, or null when it is not there.
         */
        public String findValue(String text) {
            if (text == null) {
                return null;
            }
            Matcher matcher = mPattern.matcher(text);
            return matcher.find() ? matcher.group(2) : null;
        }

        /**
         * The text with every value of this parameter replaced by the replacement.
         */
        public String replaceValues(String text, String replacement) {
            if (text == null) {
                return null;
            }
            return mPattern.matcher(text).replaceAll("$1" + Matcher.quoteReplacement(replacement));
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{" + mName + "}";
        }
    }

    static final class JsonFormat extends ParamFormat {
        JsonFormat(String name) {
            super(name, "(\"" + Pattern.quote(name) + "\"\\s*:\\s*\")((?:\\\\.|[^\"\\\\])*)");
        }

        @Override
        public String format(String value) {
            return "\"" + getName() + "\":\"" + value + "\"";
        }
    }

    static final class UrlFormat extends ParamFormat {
        UrlFormat(String name) {
            super(name, "((?:^|[?&;\\s])" + Pattern.quote(name) + "=)([^&;\\s]*)");
        }

        @Override
        public String format(String value) {
            return getName() + "=" + value;
        }
    }
}
