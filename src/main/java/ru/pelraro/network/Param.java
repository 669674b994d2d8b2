package ru.pelraro.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a command's params as a request parameter: where it goes (method) and under
 * which name. useGetter reads the value through the getter named getterName instead of the field.
 * A COMPLEX_OBJECT field's own @Param fields are read in turn.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Param {
    HttpMethod method();

    String name() default "";

    Type type() default Type.SIMPLE;

    boolean useGetter() default false;

    String getterName() default "";

    enum Type {
        SIMPLE,
        COMPLEX_OBJECT
    }
}
