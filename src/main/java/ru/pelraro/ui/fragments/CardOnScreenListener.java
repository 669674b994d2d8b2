package ru.pelraro.ui.fragments;

/**
 * Told the ids of the cards that have come fully on screen, each id once.
 */
public interface CardOnScreenListener {

    void onCardsOnScreen(Long[] cardIds);
}
