package ru.pelraro.logic.cmd;

/**
 * How long a send waits before it goes out: the usual delay, or the one of a reply picked from
 * the smart reply choices. The send factories hand one to the send command.
 */
public enum DelayResolver {
    DEFAULT,
    SMART_REPLY_CHOICE
}
