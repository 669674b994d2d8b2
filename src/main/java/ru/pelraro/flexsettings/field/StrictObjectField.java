package ru.pelraro.flexsettings.field;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An object of the settings tree whose keys are fixed by the schema.
 */
public class StrictObjectField extends Field {

    private final Map<String, Field> fields = new LinkedHashMap<>();

    StrictObjectField(String name, Field... children) {
        super(name);
        for (Field child : children) {
            fields.put(child.getName(), child);
        }
    }

    /**
     * Throws IllegalArgumentException for a key the schema does not have.
     */
    public Field getField(String name) {
        Field field = fields.get(name);
        if (field == null) {
            throw new IllegalArgumentException("No field '" + name + "' in '" + getName() + "'");
        }
        return field;
    }

    @Override
    Field copy(String name) {
        Field[] children = new Field[fields.size()];
        int i = 0;
        for (Field child : fields.values()) {
            children[i++] = child.copy(child.getName());
        }
        return new StrictObjectField(name, children);
    }
}
