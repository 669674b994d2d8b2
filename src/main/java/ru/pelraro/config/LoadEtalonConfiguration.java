/*
 * Reads a configuration JSON asset at the path given as the command's parameter, on the file-I/O
 * executor, and parses it into a configuration paired with its raw JSON text. Missing or empty
 * content, a read error and a parse error all produce null instead of an exception, and parse
 * problems are reported through the analytics sender.
 */
package ru.pelraro.config;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.config.dto.DTORawConfigurationImpl;
import ru.pelraro.mailapp.DTOConfigurationImpl;
import ru.pelraro.mailapp.RequiredFieldException;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.AssetsUtils;

@LogConfig(logLevel = Level.D, logTag = "LoadEtalonConfiguration")
public class LoadEtalonConfiguration extends Command<String, DTORawConfiguration> {
    private static final Log log = Log.getLog(LoadEtalonConfiguration.class);

    private final Context context;

    public LoadEtalonConfiguration(Context context, String path) {
        super(path);
        this.context = context;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }

    @Override
    protected DTORawConfiguration onExecute(ExecutorSelector executorSelector) {
        return loadConfiguration(executorSelector);
    }

    protected DTORawConfiguration loadConfiguration(ExecutorSelector selector) {
        String json = readAssetConfiguration();
        // Null covers both an unreadable asset and an empty file, so callers see a single null
        // result for either case.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        return parseConfiguration(json);
    }

    private String readAssetConfiguration() {
        try {
            return AssetsUtils.readAsset(context, getParams());
        } catch (IOException e) {
            log.e("Unable to read configuration from assets", e);
            return null;
        }
    }

    private DTORawConfiguration parseConfiguration(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            MailAppConfigurationParser parser = new MailAppConfigurationParser(new AnalyticsSenderImpl(context));
            DTOConfigurationImpl configuration = parser.parseConfiguration(jsonObject);
            // Pairs the parsed configuration with the exact JSON text it came from.
            return new DTORawConfigurationImpl(configuration, json);
        } catch (JSONException | RequiredFieldException e) {
            log.e("Unable to parse json configuration from assets", e);
        }
        return null;
    }
}
