package ru.pelraro.logic.content;

/**
 * A completion listener for callers that need no follow-up once an operation completes.
 */
public class EmptyCompleteListener implements DataManager.OnCompleteListener {

    @Override
    public void onCompleted() {
    }
}
