package ru.pelraro.auth.request;

import java.io.Serializable;

/**
 * The incoming and outgoing servers of an account of another mail service, which the user typed
 * because the service was not known.
 */
public class MailServerParameters implements Serializable {
    private static final long serialVersionUID = 1L;
}
