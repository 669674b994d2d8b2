/*
 * Groups several descriptions so that a visitor receives them all in one visitDescriptions call,
 * in constructor order.
 */
package ru.pelraro.util.asserter;

/**
 * Several descriptions shown one after another.
 */
public class CompositeDescription implements Asserter.Description {

    private final Asserter.Description[] descriptions;

    public CompositeDescription(Asserter.Description... descriptions) {
        this.descriptions = descriptions;
    }

    @Override
    public void accept(Visitor visitor) {
        visitor.visitDescriptions(descriptions);
    }
}
