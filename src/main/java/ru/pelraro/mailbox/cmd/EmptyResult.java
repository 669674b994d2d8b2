package ru.pelraro.mailbox.cmd;

/**
 * The result of a command that succeeds with nothing to tell.
 */
public class EmptyResult {
    @Override
    public boolean equals(Object o) {
        return o instanceof EmptyResult;
    }

    @Override
    public int hashCode() {
        return EmptyResult.class.hashCode();
    }

    @Override
    public String toString() {
        return "EmptyResult";
    }
}
