/*
 * Callback that answers synchronously: handle passes the value from provideValue straight to the
 * call.
 */
package ru.pelraro.logic.content;

public abstract class SimpleCallback<T> implements DataManager.Callback<T> {

    @Override
    public void handle(DataManager.Call<T> call) {
        call.call(provideValue());
    }

    protected abstract T provideValue();
}
