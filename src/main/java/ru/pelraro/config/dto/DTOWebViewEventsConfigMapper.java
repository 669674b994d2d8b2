/*
 * Builds a MailWebViewEventsConfig from one webview event entry, compiling its regex on the spot;
 * a malformed regex throws PatternSyntaxException out of map rather than being skipped.
 */
package ru.pelraro.config.dto;

import java.util.regex.Pattern;

import ru.pelraro.config.MailWebViewEventsConfig;
import ru.pelraro.mailapp.DTOConfiguration.Config.WebviewConfig.WebviewEvent;

public class DTOWebViewEventsConfigMapper implements DTOMapper<WebviewEvent, MailWebViewEventsConfig> {

    @Override
    public MailWebViewEventsConfig map(WebviewEvent webviewEvent) {
        return new MailWebViewEventsConfig(webviewEvent.getName(),
                Pattern.compile(webviewEvent.getRegex()), webviewEvent.getAction());
    }
}
