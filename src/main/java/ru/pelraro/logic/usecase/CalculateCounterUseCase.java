package ru.pelraro.logic.usecase;

import java.io.Serializable;

/**
 * Counts what the mail list's counter shows and tells its listener each time the counters change.
 */
public interface CalculateCounterUseCase extends UseCase<CalculateCounterUseCase.Listener> {

    interface Listener {

        void onCountersChanged(Counters counters);
    }

    /**
     * The counted value; equal counters are equal so that a cache delivers a change only once.
     */
    final class Counters implements Serializable {

        private static final long serialVersionUID = 1L;

        private final int count;

        public Counters(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Counters && ((Counters) o).count == count;
        }

        @Override
        public int hashCode() {
            return count;
        }
    }
}
