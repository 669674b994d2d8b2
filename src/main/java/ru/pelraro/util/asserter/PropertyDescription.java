/*
 * Describes an assertion by a key-value map, passed unchanged to the visitor, which decides
 * whether it becomes text or properties.
 */
package ru.pelraro.util.asserter;

import java.util.Map;

public class PropertyDescription implements Asserter.Description {

    private final Map<String, String> properties;

    public PropertyDescription(Map<String, String> properties) {
        this.properties = properties;
    }

    @Override
    public void accept(Visitor visitor) {
        visitor.visitProperties(properties);
    }
}
