package ru.pelraro.ui.fragments.adapter;

/**
 * Where the rows of an admixed adapter go among the main list's rows: after the first padding
 * rows, then every periodicity rows (a floating strategy keeps one periodicity for the bottom and
 * one for the top).
 */
public abstract class AdmixtureStrategy {

    private final int padding;
    private final int periodicityBottom;
    private final int periodicityTop;

    protected AdmixtureStrategy(int padding, int periodicity) {
        this(padding, periodicity, periodicity);
    }

    protected AdmixtureStrategy(int padding, int periodicityBottom, int periodicityTop) {
        this.padding = padding;
        this.periodicityBottom = periodicityBottom;
        this.periodicityTop = periodicityTop;
    }

    public int getPadding() {
        return padding;
    }

    public int getPeriodicityBottom() {
        return periodicityBottom;
    }

    public int getPeriodicityTop() {
        return periodicityTop;
    }

    public abstract boolean isFixed();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AdmixtureStrategy)) {
            return false;
        }
        AdmixtureStrategy that = (AdmixtureStrategy) o;
        return padding == that.padding && periodicityBottom == that.periodicityBottom
                && periodicityTop == that.periodicityTop;
    }

    @Override
    public int hashCode() {
        int result = padding;
        result = 31 * result + periodicityBottom;
        result = 31 * result + periodicityTop;
        return result;
    }
}
