/*
 * Maps the clicker section to clicker settings, copying its enabled flag, url pattern and proxy
 * address unchanged.
 */
package ru.pelraro.config.dto;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.DTOConfiguration;

/**
 * Copies the clicker section into the clicker settings.
 */
public class DTOClickerMapper implements DTOMapper<DTOConfiguration.Config.ClickerConfig, Configuration.ClickerSettings> {

    @Override
    public Configuration.ClickerSettings map(DTOConfiguration.Config.ClickerConfig from) {
        // The url pattern is passed on as a string and is neither compiled nor checked here.
        return new Configuration.ClickerSettings(from.getEnabled(), from.getUrlPattern(), from.getProxyUrl());
    }
}
