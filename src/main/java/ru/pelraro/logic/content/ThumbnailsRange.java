package ru.pelraro.logic.content;

/**
 * The positions of the picker's thumbnail strip to update: from the first position to the last,
 * both included.
 */
public class ThumbnailsRange {

    private final int first;
    private final int last;

    public ThumbnailsRange(int first, int last) {
        this.first = first;
        this.last = last;
    }

    public int getFirst() {
        return first;
    }

    public int getLast() {
        return last;
    }
}
