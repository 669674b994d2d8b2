package ru.pelraro.logic.cmd;

/**
 * A command that moves messages: after it ran it tells which messages it moved.
 */
public interface MoveOperation {

    String[] getMovedMessagesIds();
}
