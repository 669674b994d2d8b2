package ru.pelraro.config.dto;

/**
 * Turns one section of the parsed configuration into the value the app reads.
 */
public interface DTOMapper<From, To> {
    To map(From from);
}
