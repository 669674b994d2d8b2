package ru.pelraro.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Which host a command talks to: key names the preferences that may override scheme and host;
 * the defaults are string resources, given by id (defaultScheme, defaultHost) or by name
 * ("string/x" or "x": defaultSchemeName, defaultHostName).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface HostProviderAnnotation {
    String key();

    int defaultScheme() default 0;

    int defaultHost() default 0;

    String defaultSchemeName() default "";

    String defaultHostName() default "";
}
