package ru.pelraro.config.dto;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Compiles the trusted url patterns by key. Entries whose pattern is empty or invalid are left out.
 */
public class DTOTrustedUrlsMapper implements DTOMapper<Map<String, String>, Map<String, Pattern>> {

    @Override
    public Map<String, Pattern> map(Map<String, String> from) {
        Map<String, Pattern> patterns = new HashMap<>();
        DTOPatternMapper patternMapper = new DTOPatternMapper();
        for (Map.Entry<String, String> entry : from.entrySet()) {
            Pattern pattern = patternMapper.map(entry.getValue());
            if (pattern != null) {
                patterns.put(entry.getKey(), pattern);
            }
        }
        return patterns;
    }
}
