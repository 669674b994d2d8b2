package ru.pelraro.logic.content;

/**
 * An ads content loaded for one placement; T is what it holds.
 */
public interface AdvertisingContent<T> extends Advertising {
}
