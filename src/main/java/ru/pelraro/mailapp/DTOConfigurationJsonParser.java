/*
 * Turns a JSON object into a configuration object by reflection. parse starts readFields on the
 * root, which for every key finds public one-argument setters, converts the value with toValue and
 * invokes the setter. toValue recurses through lists, string-keyed maps and nested sections. A
 * section is built by toSection, which creates the matched Impl class and runs readFields on it
 * again. The interface-to-Impl table is built once, on first need, and shared through a static
 * field by all parser instances. A value that fails anywhere inside makes its whole key fail, and
 * the key is reported under the name of the key that encloses it.
 */
package ru.pelraro.mailapp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads a configuration payload into a DTOConfigurationImpl. Each key goes to the setter of the
 * same name ("region" or "Region" to setRegion, "accounts_popup" to setAccountsPopup), and the
 * "config" object to the Config section, read the same way. Values of the kinds the setters take
 * (flag, number, string, list, map with string keys) are read; keys with no such setter are left
 * out, and a value of another kind is reported through the analytics sender and left out. A nested
 * section (an object, or a list of objects) is read the same way into the Impl class of
 * DTOConfigurationImpl that implements the setter's type ("<Type>Impl", else the only one).
 */
public class DTOConfigurationJsonParser {

    /**
     * Section name reported for keys of the top-level object; keys inside a nested section are
     * reported with the key that holds that section.
     */
    private static final String ROOT_SECTION = "root";
    private static final String WRONG_TYPE = "wrong_type";

    /**
     * Null until the first section is read; filled under the class lock in
     * sectionImplementations(), so it is read through that method.
     */
    private static Map<Class<?>, Class<?>> sectionImplementations;

    private final AnalyticsSender analyticsSender;

    public DTOConfigurationJsonParser(AnalyticsSender analyticsSender) {
        this.analyticsSender = analyticsSender;
    }

    public DTOConfigurationImpl parse(JSONObject json) throws JSONException {
        DTOConfigurationImpl configuration = new DTOConfigurationImpl();
        // the "config" object is read as a nested section, into ConfigImpl
        readFields(json, configuration, ROOT_SECTION);
        return configuration;
    }

    /**
     * A key whose setter exists is reported and skipped when its value converts for none of the
     * setter's overloads, or when the setter throws. Keys are visited in the JSONObject's
     * iteration order. Two keys that map to one setter, such as region and Region, each call it.
     */
    private void readFields(JSONObject json, Object target, String section) throws JSONException {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Method setter = null;
            Object value = null;
            // of setters of one name, the one whose type the value has
            for (Method method : findSetters(target, "set" + toPropertyName(key))) {
                // The setter is left at the last overload tried, so when none converts, the key is
                // still reported rather than skipped as unknown.
                setter = method;
                value = toValue(json.get(key), method.getParameterTypes()[0], method.getGenericParameterTypes()[0], key);
                if (value != null) {
                    break;
                }
            }
            // No public one-argument method of that name exists, so the key is ignored without a
            // report.
            if (setter == null) {
                continue;
            }
            if (value == null) {
                analyticsSender.sendParsingConfigError(section, key, WRONG_TYPE);
                continue;
            }
            try {
                setter.invoke(target, value);
            } catch (IllegalAccessException | InvocationTargetException e) {
                analyticsSender.sendParsingConfigError(section, key, WRONG_TYPE);
            }
        }
    }

    /**
     * Drops every '_' and '-' and uppercases the first character and each character after a
     * separator: "accounts_popup" gives AccountsPopup, "_x" gives X, and an empty key gives "", so
     * the lookup is for a method named just set.
     */
    private static String toPropertyName(String key) {
        StringBuilder name = new StringBuilder();
        boolean upper = true;
        for (char c : key.toCharArray()) {
            if (c == '_' || c == '-') {
                upper = true;
            } else {
                name.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return name.toString();
    }

    private static List<Method> findSetters(Object target, String name) {
        List<Method> setters = new ArrayList<>();
        // getMethods lists public methods only, inherited ones included, so a setter must be
        // public to be found.
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == 1) {
                setters.add(method);
            }
        }
        return setters;
    }

    /**
     * Any other interface counts as a section, so a setter taking such a type works only if a
     * nested Impl class implements it.
     */
    private static boolean isSection(Class<?> type) {
        return type.isInterface() && type != List.class && type != Map.class;
    }

    private Object toValue(Object json, Class<?> type, Type genericType, String section) throws JSONException {
        // Flags and strings are matched exactly: the string "true" or a number is not accepted for
        // them, and JSONObject.NULL converts to nothing for any type.
        if (type == Boolean.class || type == boolean.class) {
            return json instanceof Boolean ? json : null;
        }
        if (type == String.class) {
            return json instanceof String ? json : null;
        }
        // Numbers are narrowed by the Number methods, so 2.9 reaches an int setter as 2. A number
        // for any other type fails here, before the list and map checks.
        if (json instanceof Number) {
            Number number = (Number) json;
            if (type == Integer.class || type == int.class) {
                return number.intValue();
            }
            if (type == Long.class || type == long.class) {
                return number.longValue();
            }
            if (type == Double.class || type == double.class) {
                return number.doubleValue();
            }
            return null;
        }
        if (type == List.class && json instanceof JSONArray) {
            return toList((JSONArray) json, elementType(genericType, 0), section);
        }
        // Keys stay strings, and each value converts to the map's second type argument; one
        // failing value fails the whole map.
        if (type == Map.class && json instanceof JSONObject) {
            Type valueType = elementType(genericType, 1);
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = toValue(object.get(key), rawType(valueType), valueType, section);
                if (value == null) {
                    return null;
                }
                map.put(key, value);
            }
            return map;
        }
        if (isSection(type) && json instanceof JSONObject) {
            return toSection((JSONObject) json, type, section);
        }
        return null;
    }

    private Object toSection(JSONObject json, Class<?> type, String section) throws JSONException {
        // An interface with no chosen Impl yields null, which the caller reports as a wrong type.
        Class<?> implementation = sectionImplementations().get(type);
        if (implementation == null) {
            return null;
        }
        try {
            Constructor<?> constructor = implementation.getDeclaredConstructor();
            // setAccessible lets a private no-argument constructor be used; a class without one
            // throws, and the section converts to null.
            constructor.setAccessible(true);
            Object target = constructor.newInstance();
            readFields(json, target, section);
            return target;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /**
     * An empty array gives an empty list; one element that fails drops the whole list.
     */
    private List<Object> toList(JSONArray array, Type elementType, String section) throws JSONException {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Object element = toValue(array.get(i), rawType(elementType), elementType, section);
            if (element == null) {
                return null;
            }
            list.add(element);
        }
        return list;
    }

    /**
     * List<String> gives List.class, while a wildcard or type variable gives Object.class, for
     * which toValue converts nothing.
     */
    private static Class<?> rawType(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() instanceof Class) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return Object.class;
    }

    /**
     * Each section interface with the Impl class that reads it: among the classes nested in
     * DTOConfigurationImpl, the one named after the interface, else the only one implementing it.
     */
    private static synchronized Map<Class<?>, Class<?>> sectionImplementations() {
        // The first call pays for the reflection walk; later calls return the cached map.
        if (sectionImplementations == null) {
            Map<Class<?>, List<Class<?>>> candidates = new HashMap<>();
            collectImplementations(DTOConfigurationImpl.class, candidates);
            Map<Class<?>, Class<?>> implementations = new HashMap<>();
            for (Map.Entry<Class<?>, List<Class<?>>> entry : candidates.entrySet()) {
                Class<?> chosen = null;
                // If several candidates carry the interface's name plus Impl, the last one listed
                // wins.
                for (Class<?> candidate : entry.getValue()) {
                    if (candidate.getSimpleName().equals(entry.getKey().getSimpleName() + "Impl")) {
                        chosen = candidate;
                    }
                }
                // Without a name match, an interface with two or more candidates gets no entry, so
                // its sections never convert.
                if (chosen == null && entry.getValue().size() == 1) {
                    chosen = entry.getValue().get(0);
                }
                if (chosen != null) {
                    implementations.put(entry.getKey(), chosen);
                }
            }
            sectionImplementations = implementations;
        }
        return sectionImplementations;
    }

    private static void collectImplementations(Class<?> owner, Map<Class<?>, List<Class<?>>> candidates) {
        // Walks nested classes at every depth. Only concrete static ones become candidates, but
        // the walk also descends into interfaces and inner classes.
        for (Class<?> nested : owner.getDeclaredClasses()) {
            if (!nested.isInterface() && !Modifier.isAbstract(nested.getModifiers())
                    && Modifier.isStatic(nested.getModifiers())) {
                addInterfaces(nested, nested, candidates);
            }
            collectImplementations(nested, candidates);
        }
    }

    private static void addInterfaces(Class<?> implementation, Class<?> type, Map<Class<?>, List<Class<?>>> candidates) {
        // getInterfaces gives only the interfaces the type declares itself, not a superclass's.
        // The recursion adds their super-interfaces, so an Impl also counts for every interface
        // its interfaces extend.
        for (Class<?> implemented : type.getInterfaces()) {
            List<Class<?>> list = candidates.get(implemented);
            if (list == null) {
                list = new ArrayList<>();
                candidates.put(implemented, list);
            }
            // One interface can be reached by two paths; keeping each Impl once keeps the
            // single-candidate count in sectionImplementations correct.
            if (!list.contains(implementation)) {
                list.add(implementation);
            }
            addInterfaces(implementation, implemented, candidates);
        }
    }

    /**
     * Index 0 is a list's element type and index 1 a map's value type; an unparameterized List or
     * Map gives Object.class.
     */
    private static Type elementType(Type genericType, int index) {
        if (genericType instanceof ParameterizedType) {
            Type[] arguments = ((ParameterizedType) genericType).getActualTypeArguments();
            if (arguments.length > index) {
                return arguments[index];
            }
        }
        return Object.class;
    }
}
