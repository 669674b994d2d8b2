package ru.pelraro.logic.content;

/**
 * Why a server request of an account action failed, as the data manager hands it to the action's
 * listener.
 */
public interface RequestError {
}
