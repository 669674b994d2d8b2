package ru.pelraro.logic.content;

/**
 * Stands for a callback that was never set: the call is dropped.
 */
public class StubCallback<T> implements DataManager.Callback<T> {

    @Override
    public void handle(DataManager.Call<T> call) {
    }
}
