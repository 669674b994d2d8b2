package ru.pelraro.logic.content;

import java.io.Serializable;

/**
 * Whether a detachable is kept with the owner's saved state and attached again once the owner is
 * recreated.
 */
public interface Recoverable extends Serializable {

    boolean isRecoverable();

    class True implements Recoverable {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean isRecoverable() {
            return true;
        }
    }

    class False implements Recoverable {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean isRecoverable() {
            return false;
        }
    }
}
