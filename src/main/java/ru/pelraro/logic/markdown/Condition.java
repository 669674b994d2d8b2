/*
 * Holds one parsed condition: a variable path, a clause and a literal value kept as text. It can
 * be built from a Clause or from the clause's written symbol. mapClause turns the symbol into the
 * enum by an exact, case-sensitive match against each clause's text. toString writes the parts
 * back in that same form, so a condition built from text prints with the same symbols.
 */
package ru.pelraro.logic.markdown;

import java.io.Serializable;

/**
 * "variable clause value", such as "/folders/0/unread > 0": the variable is read by a
 * VariableParser and compared with the literal value.
 */
public class Condition implements Serializable {
    private static final long serialVersionUID = 3716411250905512146L;

    private final String variable;
    private final Clause clause;
    private final String value;

    public Condition(String variable, Clause clause, String value) {
        this.variable = variable;
        this.clause = clause;
        this.value = value;
    }

    /**
     * The clause in its written form, as mapClause reads it.
     */
    public Condition(String variable, String clause, String value) {
        this(variable, mapClause(clause), value);
    }

    public String getVariable() {
        return variable;
    }

    public Clause getClause() {
        return clause;
    }

    public String getValue() {
        return value;
    }

    /**
     * An unknown symbol, null included, throws IllegalArgumentException rather than returning
     * null. For example ">=" gives GREATER_OR_EQUAL, while "=>" throws.
     */
    public static Clause mapClause(String clause) {
        for (Clause each : Clause.values()) {
            if (each.text.equals(clause)) {
                return each;
            }
        }
        throw new IllegalArgumentException("Unknown clause " + clause);
    }

    @Override
    public String toString() {
        return variable + " " + clause.text + " " + value;
    }

    public enum Clause {
        EQUAL("=="),
        NOT_EQUAL("!="),
        GREATER(">"),
        LESS("<"),
        GREATER_OR_EQUAL(">="),
        LESS_OR_EQUAL("<="),
        MATCH("match");

        private final String text;

        Clause(String text) {
            this.text = text;
        }
    }
}
