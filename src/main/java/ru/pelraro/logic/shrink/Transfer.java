package ru.pelraro.logic.shrink;

/**
 * Copies what is to be kept from a source store into a target store, while the condition lets it
 * go on, and tells how that went.
 */
public interface Transfer<R, S> {

    R transfer(S source, S target, ShrinkTerminationCondition condition);
}
