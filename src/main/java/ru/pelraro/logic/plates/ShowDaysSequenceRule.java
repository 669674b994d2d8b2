/*
 * Reads the current days-of-usage count each time it is asked and lets the sequence decide whether
 * that day is included. Events are ignored, so the answer depends only on the count and the
 * sequence.
 */
package ru.pelraro.logic.plates;

import android.content.Context;

import ru.pelraro.logic.content.ShowDaysSequence;
import ru.pelraro.ui.presentation.EventsAcceptor;
import ru.pelraro.util.DaysOfUsageCounter;

/**
 * Shows the plate only on the days of usage that its sequence names.
 */
public class ShowDaysSequenceRule implements ShowRule {

    private final ShowDaysSequence sequence;

    public ShowDaysSequenceRule(ShowDaysSequence sequence) {
        this.sequence = sequence;
    }

    public ShowDaysSequence getSequence() {
        return sequence;
    }

    @Override
    public boolean shouldShow(Context context) {
        return sequence.isDayWithinSequence(DaysOfUsageCounter.getDaysOfUsage(context));
    }

    @Override
    public void dispatchEvent(EventsAcceptor.Event event) {
    }
}
