package ru.pelraro.registration.ui;

import java.io.Serializable;

/**
 * A registration error: its status and the key of the field it concerns (for SERVERERROR, the
 * text to show).
 */
public class ErrorValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ErrorStatus status;
    private final String key;

    public ErrorValue(ErrorStatus status, String key) {
        this.status = status;
        this.key = key;
    }

    public ErrorStatus getStatus() {
        return status;
    }

    public String getKey() {
        return key;
    }
}
