package ru.pelraro.logic.shrink;

/**
 * Tells a running shrink whether it may go on; a shrink asked to stop ends between two steps.
 */
public interface ShrinkTerminationCondition {

    boolean canContinue();
}
