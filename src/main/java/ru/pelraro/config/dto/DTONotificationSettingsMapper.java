package ru.pelraro.config.dto;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.config.Configuration;

/**
 * One manufacturer item for each manufacturer name that the notification settings list.
 */
public class DTONotificationSettingsMapper implements DTOMapper<List<String>, List<Configuration.ManufacturerItem>> {

    @Override
    public List<Configuration.ManufacturerItem> map(List<String> from) {
        List<Configuration.ManufacturerItem> items = new ArrayList<>();
        for (String name : from) {
            items.add(new Configuration.ManufacturerItem(name));
        }
        return items;
    }
}
