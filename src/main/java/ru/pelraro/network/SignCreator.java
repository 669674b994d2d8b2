package ru.pelraro.network;

/**
 * Signs a request: gives the signature of its parameters.
 */
public interface SignCreator {
    String create(String parameters);
}
