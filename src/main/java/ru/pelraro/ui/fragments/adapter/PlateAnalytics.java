package ru.pelraro.ui.fragments.adapter;

/**
 * How a plate is named in the analytics events.
 */
public interface PlateAnalytics {

    /**
     * A plate named by a fixed id (its type, with its subtype where it has one).
     */
    class Default implements PlateAnalytics {

        private final String id;

        public Default(String id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return id;
        }
    }
}
