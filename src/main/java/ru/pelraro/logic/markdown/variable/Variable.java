package ru.pelraro.logic.markdown.variable;

/**
 * A typed value that a condition compares with; the visitor gets it with its own type.
 */
public interface Variable {

    Object accept(VariableVisitor visitor) throws VariableFormatException;

    interface VariableVisitor {

        Object visit(int intValue) throws VariableFormatException;

        Object visit(String stringValue) throws VariableFormatException;

        Object visit(boolean booleanValue) throws VariableFormatException;
    }
}
