package ru.pelraro.mailbox.cmd;

/**
 * A command group whose result is of type R.
 */
public abstract class TypedCommandGroup<R> extends BaseCommandGroup<R> {

    public TypedCommandGroup() {
        super();
    }
}
