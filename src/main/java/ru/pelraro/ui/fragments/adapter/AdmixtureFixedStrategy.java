/*
 * Fixed-placement admixture strategy built from a padding and a single periodicity; it reports
 * fixed and not animated.
 */
package ru.pelraro.ui.fragments.adapter;

public class AdmixtureFixedStrategy extends AdmixtureStrategy {

    public AdmixtureFixedStrategy(int padding, int periodicity) {
        super(padding, periodicity);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof AdmixtureFixedStrategy)) {
            return false;
        }

        if (!super.equals(o)) {
            return false;
        }

        AdmixtureFixedStrategy that = (AdmixtureFixedStrategy) o;
        // Both flags are constants here, so after super.equals this check can only differ for
        // subclasses that override them. An AdmixtureFloatingStrategy never equals one of these.
        return isFixed() == that.isFixed() && isAnimated() == that.isAnimated();
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        result = 31 * result + (isFixed() ? 1231 : 1237);
        result = 31 * result + (isAnimated() ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean isFixed() {
        return true;
    }

    public boolean isAnimated() {
        return false;
    }
}
