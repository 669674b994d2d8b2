package ru.pelraro.logic.content;

import java.io.Serializable;

/**
 * Holds its owner only while the owner lives: the owner is set on attach and dropped on detach, so
 * that a late result finds no owner and is ignored.
 */
public interface Detachable<T> extends Serializable {

    void onAttach(T owner);

    void onDetach();

    boolean isEmpty();
}
