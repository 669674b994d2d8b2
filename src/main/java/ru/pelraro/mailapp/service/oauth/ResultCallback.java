package ru.pelraro.mailapp.service.oauth;

/**
 * Receives the outcome of one service operation: the mapped result, which is null unless the
 * status is RESULT_OK, and the status itself.
 */
public interface ResultCallback<T> {

    void onResult(T result, OperationStatus status);
}
