/*
 * Factory for the Description kinds: application logs for a context, a constant value, a property
 * map, or a combination of other descriptions.
 */
package ru.pelraro.util.asserter;

import android.content.Context;

import java.util.Map;

public class Descriptions {

    public static Asserter.Description forContext(Context context) {
        // The resulting LogDescription makes IterableVisitor read the application logs, and
        // AppCenterAsserter skips rendering it.
        return new LogDescription(context);
    }

    public static Asserter.Description forConstant(Object constant) {
        return new ConstantDescription(constant);
    }

    public static Asserter.Description forDescriptions(Asserter.Description... descriptions) {
        return new CompositeDescription(descriptions);
    }

    public static Asserter.Description forProperties(Map<String, String> properties) {
        // IterableVisitor renders this as a PropertiesIterable, while AppCenterVisitor keeps it as
        // the event property map.
        return new PropertyDescription(properties);
    }

    /**
     * The callers' other names: a text is a constant, a context's description is forContext, a
     * combination is forDescriptions.
     */
    public static Asserter.Description text(String text) {
        return forConstant(text);
    }

    public static Asserter.Description fromContext(Context context) {
        return forContext(context);
    }

    public static Asserter.Description create(Context context) {
        return forContext(context);
    }

    public static Asserter.Description combine(Asserter.Description... descriptions) {
        return forDescriptions(descriptions);
    }

}
