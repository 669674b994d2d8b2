/*
 * Floating admixture strategy built from a padding and separate bottom and top periodicities; it
 * reports neither fixed nor animated.
 */
package ru.pelraro.ui.fragments.adapter;

public class AdmixtureFloatingStrategy extends AdmixtureStrategy {

    public AdmixtureFloatingStrategy(int padding, int periodicityBottom, int periodicityTop) {
        super(padding, periodicityBottom, periodicityTop);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Only another floating strategy can match, so a fixed strategy with equal base fields is
        // still unequal.
        if (!(o instanceof AdmixtureFloatingStrategy)) {
            return false;
        }

        if (!super.equals(o)) {
            return false;
        }

        AdmixtureFloatingStrategy that = (AdmixtureFloatingStrategy) o;
        return isFixed() == that.isFixed() && isAnimated() == that.isAnimated();
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds in the two flags the same way the fixed strategy does, so the two classes differ
        // in hash only through the base hash and isFixed.
        result = 31 * result + (isFixed() ? 1231 : 1237);
        result = 31 * result + (isAnimated() ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean isFixed() {
        return false;
    }

    public boolean isAnimated() {
        return false;
    }
}
