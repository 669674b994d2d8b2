package ru.pelraro.config.translations;

import ru.pelraro.mailbox.cmd.Command;

/**
 * A place the app's translations are loaded from and saved to; each call gives a new command to
 * run.
 */
public interface TranslationsStorage {

    Command<?, Translations> createLoadCommand();

    Command<?, Boolean> createSaveCommand(Translations translations);
}
