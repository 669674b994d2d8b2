/*
 * Wraps a string that may be null. accept passes it to the visitor's string overload, where the
 * markdown compiler rejects null, while toString gives "null".
 */
package ru.pelraro.logic.markdown.variable;

public class StringVariable implements Variable {

    private final String value;

    public StringVariable(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public Object accept(VariableVisitor visitor) throws VariableFormatException {
        return visitor.visit(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
