package ru.pelraro.data.cmd.database;

import ru.pelraro.mailbox.cmd.Command;

/**
 * Runs an advertising command on the advertising serial executor, one such command at a time.
 */
public class AdvertisingSerialCommand extends SerialCommand {

    private AdvertisingSerialCommand(Command<?, ?> command) {
        super(command, "ADVERTISING");
    }

    public static AdvertisingSerialCommand wrap(Command<?, ?> command) {
        return new AdvertisingSerialCommand(command);
    }
}
