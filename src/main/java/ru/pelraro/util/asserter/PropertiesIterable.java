package ru.pelraro.util.asserter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One "key: value" line a property, in the map's order, separated by new lines.
 */
class PropertiesIterable implements Iterable<String> {

    private final Map<String, String> properties;

    PropertiesIterable(Map<String, String> properties) {
        this.properties = properties;
    }

    @Override
    public Iterator<String> iterator() {
        List<String> lines = new ArrayList<>(properties.size());
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            lines.add(entry.getKey() + ": " + entry.getValue());
        }
        return new JoinIterator(lines.iterator(), "\n");
    }
}
