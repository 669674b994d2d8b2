package ru.pelraro.flexsettings.field;

/**
 * A leaf of the settings tree holding one value.
 */
public class ValueField<T> extends Field {

    private T value;

    ValueField(String name) {
        super(name);
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    @Override
    Field copy(String name) {
        return new ValueField<T>(name);
    }
}
