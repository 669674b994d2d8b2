package ru.pelraro.logic.usecase;

import ru.pelraro.logic.content.DataManager;

/**
 * A load that keeps its listener up to date until it is unsubscribed.
 */
public interface UseCase<L> {

    void subscribe(DataManager.Callback<L> callback);

    void unsubscribe();
}
