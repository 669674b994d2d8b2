package ru.pelraro.network;

import ru.pelraro.mailbox.cmd.Command;

/**
 * Makes the command that (re)authorizes an account when a request reports a bad session.
 */
public interface AuthCommandCreator {
    Command<?, ?> createAuthCommand();
}
