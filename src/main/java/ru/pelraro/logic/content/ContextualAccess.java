package ru.pelraro.logic.content;

/**
 * One access check that may sit on another: the parent's check runs first.
 */
public abstract class ContextualAccess {

    private final ContextualAccess parent;

    protected ContextualAccess(ContextualAccess parent) {
        this.parent = parent;
    }

    protected ContextualAccess getParent() {
        return parent;
    }
}
