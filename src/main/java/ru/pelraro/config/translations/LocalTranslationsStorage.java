package ru.pelraro.config.translations;

import android.content.Context;

import java.io.File;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.util.DirectoryRepository;

/**
 * Keeps the translations last received in one file of the app's translations folder, in the
 * configuration format that ReadTranslationsCommand parses.
 */
public class LocalTranslationsStorage implements TranslationsStorage {

    private static final String FILE_NAME = "translations.json";

    private final Context context;

    public LocalTranslationsStorage(Context context) {
        this.context = context;
    }

    @Override
    public Command<?, Translations> createLoadCommand() {
        return new ReadTranslationsCommand(getPath());
    }

    @Override
    public Command<?, Boolean> createSaveCommand(Translations translations) {
        return new SaveTranslationsCommand(translations, getPath());
    }

    private String getPath() {
        return new File(DirectoryRepository.from(context).getTranslationsDir(), FILE_NAME).getPath();
    }
}
