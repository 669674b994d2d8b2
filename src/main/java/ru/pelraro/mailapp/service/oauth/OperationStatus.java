package ru.pelraro.mailapp.service.oauth;

/**
 * Outcome of an OAuth service operation; the code is what crosses the binder.
 */
public enum OperationStatus {
    RESULT_OK(0),
    NO_ACCOUNTS(1),
    ACCESS_DENIED(2),
    REMOTE_ERROR(3);

    private final int code;

    OperationStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * An unknown code reads as REMOTE_ERROR.
     */
    public static OperationStatus from(int code) {
        for (OperationStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return REMOTE_ERROR;
    }
}
