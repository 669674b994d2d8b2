package ru.pelraro.ui.presentation;

/**
 * Takes the events of a plate's life, so that its show rules can count them.
 */
public interface EventsAcceptor {

    void dispatchEvent(Event event);

    enum Event {
        LAUNCH,
        IMPRESSION,
        ACTION,
        POSTPONED,
        ABANDONED
    }
}
