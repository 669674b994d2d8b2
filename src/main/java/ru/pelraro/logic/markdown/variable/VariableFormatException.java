package ru.pelraro.logic.markdown.variable;

/**
 * A condition or expression that cannot be read or applied to its variable.
 */
public class VariableFormatException extends Exception {
    private static final long serialVersionUID = -6542719937196329468L;

    public VariableFormatException(String message) {
        super(message);
    }
}
