package ru.pelraro.utils.safeutils;

/**
 * A call to a system service that may throw (a missing service, a dead binder, a security
 * refusal): execute() runs request(source) and, when it throws, gives what onError's handler
 * makes of the failure, else the default (null unless withDefault set one).
 *
 * @param <R> what the call gives
 * @param <S> what it is made with (a PackageManager, a Context)
 */
public abstract class BaseRequestImpl<R, S> {

    private final S mSource;
    private R mDefault;
    private Handler<Throwable, R> mErrorHandler;

    public BaseRequestImpl(S source) {
        mSource = source;
    }

    protected abstract R request(S source) throws Exception;

    public BaseRequestImpl<R, S> withDefault(R value) {
        mDefault = value;
        return this;
    }

    public BaseRequestImpl<R, S> onError(Handler<Throwable, R> handler) {
        mErrorHandler = handler;
        return this;
    }

    public R execute() {
        try {
            return request(mSource);
        } catch (Throwable throwable) {
            if (throwable instanceof Error && !(throwable instanceof LinkageError)) {
                throw (Error) throwable;
            }
            return mErrorHandler != null ? mErrorHandler.call(throwable) : mDefault;
        }
    }
}
