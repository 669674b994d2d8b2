package ru.pelraro.flexsettings.field;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An object of the settings tree whose keys come from the settings; every value has the template's
 * shape.
 */
public class FreeObjectField extends Field {

    private final Field template;
    private final Map<String, Field> fields = new LinkedHashMap<>();

    FreeObjectField(String name, Field template) {
        super(name);
        this.template = template;
    }

    public Field addField(String key) {
        Field field = template.copy(key);
        fields.put(key, field);
        return field;
    }

    public Field getField(String key) {
        return fields.get(key);
    }

    @Override
    Field copy(String name) {
        return new FreeObjectField(name, template);
    }
}
