/*
 * Wraps a boolean. accept hands it to the visitor's boolean overload, so a compiled markdown text
 * shows "true" or "false".
 */
package ru.pelraro.logic.markdown.variable;

public class BooleanVariable implements Variable {

    private final boolean value;

    public BooleanVariable(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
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
