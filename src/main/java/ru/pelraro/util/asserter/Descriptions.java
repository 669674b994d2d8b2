package ru.pelraro.util.asserter;

import android.content.Context;

import java.util.Map;

/**
 * Factories for the Description types. A context yields LogDescription, whose logs
 * AppCenterAsserter does not attach.
 */
public class Descriptions {

    public static Asserter.Description forContext(Context context) {
        return new LogDescription(context);
    }

    public static Asserter.Description forConstant(Object constant) {
        return new ConstantDescription(constant);
    }

    public static Asserter.Description forDescriptions(Asserter.Description... descriptions) {
        return new CompositeDescription(descriptions);
    }

    public static Asserter.Description forProperties(Map<String, String> properties) {
        return new PropertyDescription(properties);
    }

}
