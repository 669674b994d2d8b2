package ru.pelraro.logic.content;

/**
 * An operation on the mailbox that runs at once, without asking the user first; apply runs it and
 * reports its result.
 */
public interface ImmediatelyMailboxContextOperation {

    void apply();
}
