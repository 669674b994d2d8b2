package ru.pelraro.config.dto;

import android.text.TextUtils;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Compiles one pattern of the configuration. An empty or invalid pattern gives null.
 */
public class DTOPatternMapper implements DTOMapper<String, Pattern> {

    @Override
    public Pattern map(String from) {
        if (TextUtils.isEmpty(from)) {
            return null;
        }
        try {
            return Pattern.compile(from);
        } catch (PatternSyntaxException e) {
            return null;
        }
    }
}
