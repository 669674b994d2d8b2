package ru.pelraro.logic.markdown.entity;

/**
 * An entity of a markdown text whose value cannot be had, such as a variable that no variable
 * parser knows.
 */
public class PrepareEntityException extends Exception {
    private static final long serialVersionUID = -3182654096712845530L;

    public PrepareEntityException(String message) {
        super(message);
    }

    public PrepareEntityException(String message, Throwable cause) {
        super(message, cause);
    }
}
