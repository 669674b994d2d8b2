package ru.pelraro.network;

/**
 * Where a @Param field goes in the request: the query (GET), the form body (POST), a path segment
 * placeholder "{name}" of the UrlPath (URL), or a header (HEADER_ADD adds, HEADER_SET replaces).
 */
public enum HttpMethod {
    GET,
    POST,
    URL,
    HEADER_ADD,
    HEADER_SET
}
