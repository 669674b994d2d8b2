/*
 * Builds the sign-in button's look as an anonymous object whose two flags are fixed when map runs.
 */
package ru.pelraro.config.dto;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.DTOConfiguration;

/**
 * The sign-in button's look from the OAuth button section, each flag in its place.
 */
public class DTOAuthButtonMapper implements DTOMapper<DTOConfiguration.Config.OAuthButtonConfig,
        Configuration.OAuthButtonAppearance> {

    @Override
    public Configuration.OAuthButtonAppearance map(DTOConfiguration.Config.OAuthButtonConfig from) {
        // Both flags are read once here into locals, so the returned look does not follow later
        // changes to the section.
        final boolean filled = from.getEnabled();
        final boolean rounded = from.getVisible();
        return new Configuration.OAuthButtonAppearance() {
            @Override
            public boolean isFilled() {
                return filled;
            }

            @Override
            public boolean isRounded() {
                return rounded;
            }
        };
    }
}
