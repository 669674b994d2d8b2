package ru.pelraro.network;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * A COMPLEX_OBJECT param that builds its own name-value pairs instead of having its @Param fields
 * read.
 */
public interface ServerParamsFactory {
    List<NameValuePair> createParams();
}
