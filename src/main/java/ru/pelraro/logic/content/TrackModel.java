package ru.pelraro.logic.content;

/**
 * Something an ad event is tracked for (an ad provider of a banner, or a card of a carousel),
 * known by its id.
 */
public interface TrackModel {

    long getId();
}
