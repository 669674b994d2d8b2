/*
 * Builds one app wall section per configuration entry, copying each entry's title, address and
 * position and keeping the input order.
 */
package ru.pelraro.config.dto;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.StorageProvider;
import ru.pelraro.mailapp.DTOConfiguration;

/**
 * One app wall section for each section of the configuration, in the given order.
 */
public class DTOAppWallSectionsMapper implements DTOMapper<List<DTOConfiguration.Config.AppWallSectionInfo>,
        List<Configuration.AppWallSection>> {

    private final StorageProvider storageProvider;

    public DTOAppWallSectionsMapper(StorageProvider storageProvider) {
        this.storageProvider = storageProvider;
    }

    @Override
    public List<Configuration.AppWallSection> map(List<DTOConfiguration.Config.AppWallSectionInfo> from) {
        // Each call makes a new list. An empty input gives an empty list, and entries are neither
        // filtered nor deduplicated.
        List<Configuration.AppWallSection> sections = new ArrayList<>();
        for (DTOConfiguration.Config.AppWallSectionInfo info : from) {
            // Nothing here sorts by the position value, so each section keeps its place in the
            // input even if its position says otherwise.
            sections.add(new Configuration.AppWallSection(info.getSectionTitle(), info.getSectionUrl(),
                    info.getSectionPosition()));
        }
        return sections;
    }
}
