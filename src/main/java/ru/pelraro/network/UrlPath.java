package ru.pelraro.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The path segments of a command's request; a segment "{name}" is replaced by the params field
 * marked @Param(method = HttpMethod.URL, name = "name").
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface UrlPath {
    String[] pathSegments();
}
