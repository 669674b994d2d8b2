/*
 * Compiles the configured analytics event filter strings into regular expression patterns, keeping
 * the order of the list.
 */
package ru.pelraro.config.dto;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import ru.pelraro.mailapp.DTOConfiguration.Config;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "DTOSendHttpRequestAnalyticEventsFilterMapper")
public class DTOSendHttpRequestAnalyticEventsFilterMapper implements DTOMapper<Config, List<Pattern>> {

    private static final Log log = Log.getLog(DTOSendHttpRequestAnalyticEventsFilterMapper.class);

    @Override
    public List<Pattern> map(Config config) {
        List<String> filter = config.getSendHttpRequestAnalyticEventsFilter();
        List<Pattern> result = new ArrayList<>();
        // Each entry is compiled on its own. An entry that fails to parse is logged and dropped,
        // so ["a.*", "("] yields a single pattern, and an empty list yields an empty result.
        for (String s : filter) {
            try {
                Pattern pattern = Pattern.compile(s);
                result.add(pattern);
            } catch (PatternSyntaxException e) {
                log.e("Could not parse pattern " + s);
            }
        }
        return result;
    }
}
