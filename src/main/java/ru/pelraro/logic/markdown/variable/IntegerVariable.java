/*
 * Wraps an int. accept calls the visitor's int overload. Both toString and the markdown compiler
 * write the number in decimal, so 3 becomes "3".
 */
package ru.pelraro.logic.markdown.variable;

public class IntegerVariable implements Variable {

    private final int value;

    public IntegerVariable(int value) {
        this.value = value;
    }

    public int getValue() {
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
