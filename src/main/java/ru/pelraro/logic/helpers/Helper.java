package ru.pelraro.logic.helpers;

/**
 * One helper of a mailbox (a hint or a setting kept on the server): whether it is switched on and
 * whether the user has completed it.
 */
public class Helper {

    private final boolean enabled;
    private final boolean completed;

    public Helper(boolean enabled, boolean completed) {
        this.enabled = enabled;
        this.completed = completed;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isCompleted() {
        return completed;
    }
}
