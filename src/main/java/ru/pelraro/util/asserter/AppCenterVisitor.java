/*
 * Collects a description's property map for App Center and inherits the text rendering of every
 * other kind of description.
 */
package ru.pelraro.util.asserter;

import java.util.Map;

public class AppCenterVisitor extends IterableVisitor {
    private Map<String, String> properties = null;

    @Override
    public void visitProperties(Map<String, String> properties) {
        this.properties = properties;
    }

    public Map<String, String> getProperties() {
        return properties;
    }
}
