package ru.pelraro.logic.content;

import java.io.Serializable;

/**
 * Whether a detachable leaves its watcher on the owner's first detach instead of waiting to be
 * attached again.
 */
public interface SingleDetach extends Serializable {

    boolean isSingle();

    class True implements SingleDetach {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean isSingle() {
            return true;
        }
    }

    class False implements SingleDetach {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean isSingle() {
            return false;
        }
    }
}
