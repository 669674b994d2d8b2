package ru.pelraro.serverapi;

/**
 * How a mail server request is authorized: the Tornado API with a token, with an Mpop cookie, or
 * the legacy API with a session.
 */
public enum MailAuthorizationApiType {
    TORNADO,
    TORNADO_MPOP,
    LEGACY
}
