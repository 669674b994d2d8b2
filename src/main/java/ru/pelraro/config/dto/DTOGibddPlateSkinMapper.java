/*
 * Converts a plate-skin string into Configuration.GibddPlateSkin by delegating entirely to its
 * from factory.
 */
package ru.pelraro.config.dto;

import ru.pelraro.config.Configuration;

public class DTOGibddPlateSkinMapper implements DTOMapper<String, Configuration.GibddPlateSkin> {

    @Override
    public Configuration.GibddPlateSkin map(String input) {
        return Configuration.GibddPlateSkin.from(input);
    }
}
