/*
 * Request errors can only be made through the four factory methods, because the constructor is
 * private. Only serverError carries a code and a message; the other three get code 0 and a null
 * message. For example, serverError(403, "denied") prints RequestError{SERVER_ERROR, 403, denied},
 * while generalError() prints RequestError{GENERAL_ERROR}.
 */
package ru.pelraro.logic.content;

/**
 * A failed account request: too many retries, too many attempts, an error the server described
 * (its code and message), or a general error.
 */
public class RequestErrorImpl implements RequestError {

    public enum Kind {
        RETRY_LIMIT_EXCEEDED,
        ATTEMPTS_EXCEEDED,
        SERVER_ERROR,
        GENERAL_ERROR
    }

    private final Kind kind;
    private final int code;
    private final String message;

    private RequestErrorImpl(Kind kind, int code, String message) {
        this.kind = kind;
        this.code = code;
        this.message = message;
    }

    public static RequestErrorImpl retryLimitExceeded() {
        return new RequestErrorImpl(Kind.RETRY_LIMIT_EXCEEDED, 0, null);
    }

    public static RequestErrorImpl attemptsExceeded() {
        return new RequestErrorImpl(Kind.ATTEMPTS_EXCEEDED, 0, null);
    }

    public static RequestErrorImpl generalError() {
        return new RequestErrorImpl(Kind.GENERAL_ERROR, 0, null);
    }

    public static RequestErrorImpl serverError(int code, String message) {
        return new RequestErrorImpl(Kind.SERVER_ERROR, code, message);
    }

    public Kind getKind() {
        return kind;
    }

    /**
     * This is 0 for every kind except SERVER_ERROR, so check getKind before trusting the value.
     */
    public int getCode() {
        return code;
    }

    /**
     * This is null unless the kind is SERVER_ERROR.
     */
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "RequestError{" + kind + (kind == Kind.SERVER_ERROR ? ", " + code + ", " + message : "") + "}";
    }
}
