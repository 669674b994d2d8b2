/*
 * Describes an assertion with one fixed value, handed to the visitor as a plain object.
 */
package ru.pelraro.util.asserter;

public class ConstantDescription implements Asserter.Description {

    private final Object value;

    public ConstantDescription(Object value) {
        this.value = value;
    }

    @Override
    public void accept(Visitor visitor) {
        visitor.visitObject(value);
    }

}
