package ru.pelraro.mailbox.cmd;

/**
 * A command group whose result may be of any type.
 */
public class CommandGroup extends BaseCommandGroup<Object> {

    public CommandGroup() {
        super();
    }
}
