/*
 * Reads the configuration file named at construction through ReadFileCommand. Through the
 * parseContent hook it turns the text into a DTORawConfiguration that carries both the parsed
 * configuration and the original JSON string.
 */
package ru.pelraro.config;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.config.dto.DTORawConfigurationImpl;
import ru.pelraro.data.cmd.fs.ReadFileCommand;
import ru.pelraro.mailapp.DTOConfigurationImpl;
import ru.pelraro.mailapp.RequiredFieldException;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ReadConfigurationFromDiskCommand")
public class ReadConfigurationFromDiskCommand extends ReadFileCommand {

    private static final Log log = Log.getLog(ReadConfigurationFromDiskCommand.class);

    /**
     * Used only to build the analytics sender that is handed to the parser.
     */
    private Context context;

    @Override
    protected Object parseContent(String json) {
        return parseConfiguration(json);
    }

    public ReadConfigurationFromDiskCommand(Context context, String configName) {
        super(configName);
        this.context = context;
    }

    protected DTORawConfiguration parseConfiguration(String json) {
        // JSON syntax errors and missing required fields are logged and become a null result.
        // Other runtime exceptions from the parser still propagate.
        try {
            JSONObject jsonObject = new JSONObject(json);
            DTOConfigurationImpl config = new MailAppConfigurationParser(new AnalyticsSenderImpl(context)).parseConfiguration(jsonObject);
            return new DTORawConfigurationImpl(config, json);
        } catch (JSONException | RequiredFieldException e) {
            log.e("Unable to parse json configuration from disk", e);
            return null;
        }
    }
}
