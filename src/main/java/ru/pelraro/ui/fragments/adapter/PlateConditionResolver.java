/*
 * Evaluates one condition clause against a variable's value by acting as its visitor. The variable
 * calls the visit overload for its own type, and that overload parses expectedValue to the same
 * type, compares the two and returns a Boolean. Integers accept all six equality and ordering
 * clauses, strings accept EQUAL, NOT_EQUAL and whole-string MATCH, and booleans accept only EQUAL
 * and NOT_EQUAL. Any other clause, a non-numeric expected value for an integer, or a malformed
 * pattern ends in VariableFormatException.
 */
package ru.pelraro.ui.fragments.adapter;

import android.text.TextUtils;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import ru.pelraro.logic.markdown.Condition;
import ru.pelraro.logic.markdown.variable.Variable;
import ru.pelraro.logic.markdown.variable.VariableFormatException;

public class PlateConditionResolver implements Variable.VariableVisitor {

    /**
     * Kept as raw text and parsed again on every comparison, according to the type that is
     * visited.
     */
    private final String expectedValue;

    private final Condition.Clause clause;

    public PlateConditionResolver(String expectedValue, Condition.Clause clause) {
        this.expectedValue = expectedValue;
        this.clause = clause;
    }

    @Override
    public Object visit(final int intValue) throws VariableFormatException {
        return compareInt(intValue);
    }

    @Override
    public Object visit(final String stringValue) throws VariableFormatException {
        return compareString(stringValue);
    }

    @Override
    public Object visit(final boolean booleanValue) throws VariableFormatException {
        return compareBoolean(booleanValue);
    }

    public Boolean compareInt(int intValue) throws VariableFormatException {
        int expectedLiteralValue = -1;
        try {
            // For example, an expected value of "10" with GREATER and an intValue of 12 yields
            // true, while "ten" throws VariableFormatException before any clause is checked.
            expectedLiteralValue = Integer.parseInt(expectedValue);
        } catch (NumberFormatException e) {
            throw new VariableFormatException("Value '" + expectedValue + "' is not a number");
        }
        switch (clause) {
            case EQUAL:
                return intValue == expectedLiteralValue;
            case GREATER:
                return intValue > expectedLiteralValue;
            case LESS:
                return intValue < expectedLiteralValue;
            case NOT_EQUAL:
                return intValue != expectedLiteralValue;
            case GREATER_OR_EQUAL:
                return intValue >= expectedLiteralValue;
            case LESS_OR_EQUAL:
                return intValue <= expectedLiteralValue;
            default:
                throw new VariableFormatException("Unsupported clause " + clause);
        }
    }

    public Boolean compareString(String stringValue) throws VariableFormatException {
        // The literal "undefined" returns false before the clause is examined, so it is false even
        // for NOT_EQUAL and for clauses that would otherwise throw.
        if (TextUtils.equals(stringValue, "undefined")) {
            return false;
        }
        switch (clause) {
            case EQUAL:
                // TextUtils.equals accepts nulls, so a null value equals a null expected value.
                return TextUtils.equals(stringValue, expectedValue);
            case NOT_EQUAL:
                return !TextUtils.equals(stringValue, expectedValue);
            case MATCH:
                try {
                    // matches() needs the whole string to fit the pattern, so a.c matches abc but
                    // not xabc. The pattern is compiled again on every call.
                    return Pattern.compile(expectedValue).matcher(stringValue).matches();
                } catch (PatternSyntaxException e) {
                    throw new VariableFormatException("Pattern syntax error: " + e.getMessage());
                }
            default:
                throw new VariableFormatException("Unsupported clause " + clause);
        }
    }

    public Boolean compareBoolean(boolean booleanValue) throws VariableFormatException {
        // Boolean.valueOf is true only for "true", ignoring case; any other text, including null,
        // reads as false, so no format error can come from this parse.
        boolean expectedLiteralValue = Boolean.valueOf(expectedValue);
        switch (clause) {
            case EQUAL:
                return expectedLiteralValue == booleanValue;
            case NOT_EQUAL:
                return expectedLiteralValue != booleanValue;
            default:
                throw new VariableFormatException("Unsupported clause " + clause);
        }
    }
}
