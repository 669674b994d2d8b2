package ru.pelraro.config.storage;

import ru.pelraro.mailbox.cmd.Command;

/**
 * A place configurations are loaded from; the command's result is a LoadConfigurationResult. The
 * command is given untyped, as its callers map its result as a plain object.
 */
@SuppressWarnings("rawtypes")
public interface ConfigurationStorage {
    Command createLoadCommand();
}
