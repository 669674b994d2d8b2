package ru.pelraro.ui.fragments.mailbox;

import java.io.Serializable;

/**
 * A task that can be kept in saved state and run later.
 */
public interface SerializableRunnable extends Runnable, Serializable {
}
