package ru.pelraro.config.dto;

/**
 * The local push period in seconds; a missing period is 0.
 */
public class DTOLocalPushPeriodMapper implements DTOMapper<Integer, Integer> {

    @Override
    public Integer map(Integer from) {
        return from == null ? 0 : from;
    }
}
