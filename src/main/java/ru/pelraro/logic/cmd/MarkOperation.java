package ru.pelraro.logic.cmd;

/**
 * A change of a mail's read or flag mark, as the mark commands and the quick actions apply it.
 */
public enum MarkOperation {

    UNREAD_SET("unread"),
    UNREAD_UNSET("read"),
    FLAG_SET("flag"),
    FLAG_UNSET("unflag");

    private final String nameForLogger;

    MarkOperation(String nameForLogger) {
        this.nameForLogger = nameForLogger;
    }

    /**
     * The name the analytics events give this action.
     */
    public String getNameForLogger() {
        return nameForLogger;
    }
}
