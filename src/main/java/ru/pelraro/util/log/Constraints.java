/*
 * Builds the constraints that FilteringStrategy applies to logged text: a regular expression with
 * its replacement, a parameter format whose every value becomes the mask, and one known value
 * hidden both in its format and bare. Each kind defines equals and hashCode over what it hides, so
 * a set drops a second equal constraint, and removing an equal new instance removes the stored
 * one.
 */
package ru.pelraro.util.log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The kinds of log constraints: a regular expression with its replacement, a named parameter whose
 * every value is hidden, and one known secret value that is hidden wherever it stands in its
 * format.
 */
public final class Constraints {

    /**
     * What every hiding constraint puts in place of a value, e.g. pwd=abc becomes pwd=***.
     */
    public static final String MASK = "***";

    private Constraints() {
    }

    public static FilteringStrategy.Constraint newRegexpConstraint(String regex, String replacement) {
        return new RegexpConstraint(Pattern.compile(regex), replacement);
    }

    public static FilteringStrategy.Constraint newParamNamedConstraint(Formats.ParamFormat format) {
        return new ParamNamedConstraint(format);
    }

    public static FilteringStrategy.Constraint newFormatViolationConstraint(String value, Formats.ParamFormat format) {
        return new FormatViolationConstraint(value, format);
    }

    static final class RegexpConstraint implements FilteringStrategy.Constraint {
        private final Pattern mPattern;
        private final String mReplacement;

        RegexpConstraint(Pattern pattern, String replacement) {
            mPattern = pattern;
            mReplacement = replacement;
        }

        @Override
        public String apply(String text) {
            // The replacement goes through Matcher, so group references take effect: regex
            // (token=)\w+ with replacement $1*** turns token=xyz into token=***.
            return mPattern.matcher(text).replaceAll(mReplacement);
        }

        @Override
        public boolean equals(Object o) {
            // Equal when the pattern source and the replacement match; the Pattern objects
            // themselves are not compared.
            return o instanceof RegexpConstraint && ((RegexpConstraint) o).mPattern.pattern().equals(mPattern.pattern())
                    && ((RegexpConstraint) o).mReplacement.equals(mReplacement);
        }

        @Override
        public int hashCode() {
            return mPattern.pattern().hashCode() * 31 + mReplacement.hashCode();
        }
    }

    static final class ParamNamedConstraint implements FilteringStrategy.Constraint {
        private final Formats.ParamFormat mFormat;

        ParamNamedConstraint(Formats.ParamFormat format) {
            mFormat = format;
        }

        @Override
        public String apply(String text) {
            return mFormat.replaceValues(text, MASK);
        }

        @Override
        public boolean equals(Object o) {
            // Compares the format's class and name, so the JSON and URL formats of one name make
            // two distinct constraints.
            return o instanceof ParamNamedConstraint && ((ParamNamedConstraint) o).mFormat.getClass() == mFormat.getClass()
                    && ((ParamNamedConstraint) o).mFormat.getName().equals(mFormat.getName());
        }

        @Override
        public int hashCode() {
            return mFormat.getClass().hashCode() * 31 + mFormat.getName().hashCode();
        }
    }

    /**
     * Hides one secret value: the value written in its format, and the bare value too.
     */
    static final class FormatViolationConstraint implements FilteringStrategy.Constraint {
        private final String mValue;
        private final Formats.ParamFormat mFormat;

        FormatViolationConstraint(String value, Formats.ParamFormat format) {
            mValue = value;
            mFormat = format;
        }

        @Override
        public String apply(String text) {
            // An empty value is skipped, because String.replace with an empty target would insert
            // the mask between every character.
            if (mValue == null || mValue.isEmpty()) {
                return text;
            }
            // First the value written in its format is masked and the name is kept: with value abc
            // and a URL format named pwd, pwd=abc becomes pwd=***.
            String result = text.replace(mFormat.format(mValue), mFormat.format(MASK));
            // Then every remaining bare occurrence is masked; quote and quoteReplacement keep
            // regex and replacement characters in the value and the mask literal.
            return result.replaceAll(Pattern.quote(mValue), Matcher.quoteReplacement(MASK));
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof FormatViolationConstraint && String.valueOf(((FormatViolationConstraint) o).mValue).equals(mValue)
                    && ((FormatViolationConstraint) o).mFormat.getName().equals(mFormat.getName());
        }

        @Override
        public int hashCode() {
            return String.valueOf(mValue).hashCode() * 31 + mFormat.getName().hashCode();
        }
    }
}
