package ru.pelraro.logic.content;

/**
 * A data manager callback for callers that don't listen to the result: the call is dropped.
 */
public class EmptyCallback<T> implements DataManager.Callback<T> {

    @Override
    public void handle(DataManager.Call<T> call) {
    }
}
