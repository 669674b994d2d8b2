package ru.pelraro.logic.content;

/**
 * Builds the event of an owner for the given parameters, when the owner's accessor has no live
 * event of that kind and parameters yet.
 */
public interface EventCreator<T, P, E> {

    E create(T owner, P params);
}
