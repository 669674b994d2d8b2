package ru.pelraro.auth;

/**
 * Tells fragments whether their transitions should run.
 */
public interface AnimationStateProvider {
    boolean isAnimationEnabled();
}
