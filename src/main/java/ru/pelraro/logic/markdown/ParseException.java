package ru.pelraro.logic.markdown;

/**
 * Text that cannot be read as markdown, such as a variable that is opened and never closed.
 */
public class ParseException extends Exception {
    private static final long serialVersionUID = 2719461032279458147L;

    public ParseException(String message) {
        super(message);
    }
}
