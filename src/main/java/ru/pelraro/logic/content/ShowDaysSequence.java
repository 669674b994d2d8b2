package ru.pelraro.logic.content;

/**
 * The days of app usage on which something is shown.
 */
public interface ShowDaysSequence {

    boolean isDayWithinSequence(int day);

    /**
     * The position of the day in the sequence, or -1 when the day is not in it.
     */
    int getIndexWithinSequence(int index);
}
