package ru.pelraro.logic.helpers;

/**
 * A change to the helper with the given index: switching it on or off, and marking it read.
 */
public class HelperUpdateTransaction {

    private final int index;
    private Boolean enabled;
    private boolean read;

    public HelperUpdateTransaction(int index) {
        this.index = index;
    }

    public HelperUpdateTransaction setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public HelperUpdateTransaction markRead() {
        read = true;
        return this;
    }

    public int getIndex() {
        return index;
    }

    /**
     * The new on/off state, or null when the change leaves it as it is.
     */
    public Boolean getEnabled() {
        return enabled;
    }

    public boolean isRead() {
        return read;
    }
}
