package ru.pelraro.util.log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How the Log of a class is named and how much it writes: messages below logLevel are dropped.
 * An empty logTag names the log after the class; a category, when given, prefixes the tag.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LogConfig {
    Level logLevel() default Level.D;

    String logTag() default "";

    String logCategory() default "";
}
