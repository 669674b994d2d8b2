package ru.pelraro.utils;

/**
 * Casts of hosts (an activity, a context) to the interface a screen needs from them.
 */
public final class CastUtils {

    private CastUtils() {
    }

    /**
     * The object as the class; throws ClassCastException naming both when it is not one.
     */
    public static <T> T cast(Object object, Class<T> clazz) {
        if (clazz.isInstance(object)) {
            return clazz.cast(object);
        }
        throw new ClassCastException((object == null ? "null" : object.getClass().getName())
                + " must implement " + clazz.getName());
    }

    public static <T> T castTo(Object object, Class<T> clazz) {
        return cast(object, clazz);
    }

    /**
     * Like cast, but the failure says which host lacks the interface as an IllegalStateException.
     */
    public static <T> T checkedCastTo(Object object, Class<T> clazz) {
        if (clazz.isInstance(object)) {
            return clazz.cast(object);
        }
        throw new IllegalStateException((object == null ? "null" : object.getClass().getName())
                + " does not implement " + clazz.getName());
    }

    /**
     * The object as the class, or null when it is not one.
     */
    public static <T> T castOrNull(Object object, Class<T> clazz) {
        return clazz.isInstance(object) ? clazz.cast(object) : null;
    }

    public static <T> T safeCast(Object object, Class<T> clazz) {
        return castOrNull(object, clazz);
    }
}
