/*
 * Reads a translations file and turns its JSON content into a Translations object. parseContent
 * receives the file text from ReadFileCommand and runs it through the full configuration parser
 * with a stub analytics sender. The string entries of the locales section are then mapped to
 * StringResEntry objects.
 */
package ru.pelraro.config.translations;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

import ru.pelraro.config.AnalyticsSenderStub;
import ru.pelraro.config.MailAppConfigurationParser;
import ru.pelraro.config.dto.DTOStringsMapper;
import ru.pelraro.data.cmd.fs.ReadFileCommand;
import ru.pelraro.logic.content.StringResEntry;
import ru.pelraro.mailapp.DTOConfiguration;
import ru.pelraro.mailapp.DTOConfigurationImpl;
import ru.pelraro.mailapp.RequiredFieldException;

public class ReadTranslationsCommand extends ReadFileCommand<Translations> {

    @Override
    protected Translations parseContent(String source) {
        return parseTranslations(source);
    }

    public ReadTranslationsCommand(String path) {
        super(path);
    }

    protected Translations parseTranslations(String source) {
        try {
            JSONObject serverConfig = new JSONObject(source);
            DTOConfigurationImpl configuration = new MailAppConfigurationParser(new AnalyticsSenderStub())
                    .parseConfiguration(serverConfig);
            DTOConfiguration.Config.Locales locales = configuration.getConfig().getLocales();
            Collection<StringResEntry> strings = new DTOStringsMapper().map(locales.getStrings());
            // The source is left null here, so only the strings of the result are filled.
            return new Translations(strings, null);
        } catch (JSONException | RequiredFieldException e) {
            return null;
        }
    }
}
