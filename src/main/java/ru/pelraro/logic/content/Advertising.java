package ru.pelraro.logic.content;

/**
 * What an ads content is: banners shown among the letters, or an interstitial shown over a screen.
 */
public interface Advertising {

    enum Type {
        BANNERS, INTERSTITIAL
    }

    Type getType();
}
