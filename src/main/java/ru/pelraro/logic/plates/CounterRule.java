package ru.pelraro.logic.plates;

import android.content.Context;

import ru.pelraro.ui.presentation.EventsAcceptor;
import ru.pelraro.utils.TimeProvider;

/**
 * Counts one kind of plate event over a period and lets the plate show while that count stays
 * between min and max, both included. The session counter counts the same events for this run of
 * the app only.
 */
public class CounterRule implements ShowRule {

    private final int min;
    private final int max;
    private final EventsAcceptor.Event event;
    private final Period counter;
    private final TimeProvider timeProvider;
    private final Period sessionCounter;

    public CounterRule(int min, int max, EventsAcceptor.Event event, Period counter,
                       TimeProvider timeProvider, PeriodStorage sessionStorage) {
        this.min = min;
        this.max = max;
        this.event = event;
        this.counter = counter;
        this.timeProvider = timeProvider;
        this.sessionCounter = new Period.SessionPeriod(sessionStorage);
    }

    public EventsAcceptor.Event getEvent() {
        return event;
    }

    public Period getCounter() {
        return counter;
    }

    @Override
    public void dispatchEvent(EventsAcceptor.Event event) {
        if (event == this.event) {
            long now = timeProvider.currentTimeMillis();
            counter.registerEvent(now);
            sessionCounter.registerEvent(now);
        }
    }

    @Override
    public boolean shouldShow(Context context) {
        int count = counter.getCount();
        return count >= min && count <= max;
    }
}
