package ru.pelraro.flexsettings.field;

/**
 * A node of the remote settings tree: a named value or object, with a flag telling whether the
 * settings held it.
 */
public abstract class Field {

    private final String name;
    private boolean present;

    protected Field(String name) {
        this.name = name;
    }

    public static Field object(String name, Field... fields) {
        // One unnamed child describes the values of an object whose keys are free.
        if (fields.length == 1 && fields[0].getName().isEmpty()) {
            return new FreeObjectField(name, fields[0]);
        }
        return new StrictObjectField(name, fields);
    }

    public static Field string(String name) {
        return new ValueField<String>(name);
    }

    public static Field bool(String name) {
        return new ValueField<Boolean>(name);
    }

    public static Field integer(String name) {
        return new ValueField<Integer>(name);
    }

    public static Field longNumber(String name) {
        return new ValueField<Long>(name);
    }

    public static Field array(String name) {
        return new ValueField<Object>(name);
    }

    public String getName() {
        return name;
    }

    public boolean isPresent() {
        return present;
    }

    public void setPresent(boolean present) {
        this.present = present;
    }

    /**
     * A fresh copy of this node under another name, with no values.
     */
    abstract Field copy(String name);

    @SuppressWarnings("unchecked")
    public ValueField<String> asString() {
        return (ValueField<String>) this;
    }

    @SuppressWarnings("unchecked")
    public ValueField<Boolean> asBoolean() {
        return (ValueField<Boolean>) this;
    }

    @SuppressWarnings("unchecked")
    public ValueField<Integer> asInt() {
        return (ValueField<Integer>) this;
    }

    @SuppressWarnings("unchecked")
    public ValueField<Long> asLong() {
        return (ValueField<Long>) this;
    }

    public StrictObjectField asStrictObject() {
        return (StrictObjectField) this;
    }

    public FreeObjectField asFreeObject() {
        return (FreeObjectField) this;
    }
}
