/*
 * Writes the raw source text of a Translations object to a file at the given path, creating the
 * parent directory first.
 */
package ru.pelraro.config.translations;

import java.io.File;
import java.io.IOException;

import ru.pelraro.data.cmd.fs.WriteFileCommand;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.FileUtils;

public class SaveTranslationsCommand extends WriteFileCommand<Translations> {

    @Override
    protected String getFileContent(Translations translations) {
        return serialize(translations);
    }

    @Override
    protected Boolean onExecute(ExecutorSelector selector) {
        return writeFile(selector);
    }

    public SaveTranslationsCommand(Translations translations, String path) {
        super(path, translations);
    }

    protected String serialize(Translations translations) {
        // Only the source string is written; the parsed strings collection is not serialized.
        return translations.getSource();
    }

    @Override
    protected Boolean writeFile(ExecutorSelector selector) {
        try {
            // The parent directory is created before the base write runs; an IOException from this
            // step is ignored, and the base write then decides the result.
            File dstFile = new File(getParams().getPath());
            FileUtils.createDirectory(dstFile.getParentFile());
        } catch (IOException e) {
        }
        return super.writeFile(selector);
    }
}
