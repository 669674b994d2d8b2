/*
 * Maps the meta-thread status config into a MetaThreadsStatus holding three compiled regular
 * expressions and an enum status. Each pattern is compiled independently, so one bad regex does
 * not affect the other two.
 */
package ru.pelraro.config.dto;

import java.util.Locale;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.MetaThreadsStatus;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOMetaThreadsStatusMapper implements DTOMapper<DTOConfiguration.Config.MetaThreadConfig, MetaThreadsStatus> {

    @Override
    public MetaThreadsStatus map(DTOConfiguration.Config.MetaThreadConfig input) {
        DTOConfiguration.Config.MetaThreadConfig.Status dtoStatus = input.getStatus();
        // The status text is upper-cased in the English locale before valueOf; an unknown value
        // throws IllegalArgumentException, which is not caught here.
        Configuration.MetaThreadStatus metaThreadStatus = Configuration.MetaThreadStatus.valueOf(dtoStatus.getValue().toUpperCase(Locale.ENGLISH));
        return new MetaThreadsStatus(
                compilePattern(dtoStatus.getFirstPattern()),
                compilePattern(dtoStatus.getSecondPattern()),
                compilePattern(dtoStatus.getThirdPattern()),
                metaThreadStatus
        );
    }

    // an invalid regex from the config falls back to an empty pattern
    private Pattern compilePattern(String regex) {
        // The empty fallback pattern fully matches only the empty string, but find() succeeds on
        // any input, e.g. "abc"; a null regex makes Pattern.compile throw NullPointerException,
        // which is not caught.
        try {
            return Pattern.compile(regex);
        } catch (PatternSyntaxException e) {
            return Pattern.compile("");
        }
    }
}
