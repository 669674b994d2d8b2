package ru.pelraro.mailapp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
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
 * (flag, number, string, list of strings or numbers, map of strings) are read; keys with no such
 * setter are left out, and a value of another kind is reported through the analytics sender and
 * left out. Nested sections inside Config keep their defaults.
 */
public class DTOConfigurationJsonParser {

    private static final String ROOT_SECTION = "root";
    private static final String CONFIG_KEY = "config";
    private static final String WRONG_TYPE = "wrong_type";

    private final AnalyticsSender analyticsSender;

    public DTOConfigurationJsonParser(AnalyticsSender analyticsSender) {
        this.analyticsSender = analyticsSender;
    }

    public DTOConfigurationImpl parse(JSONObject json) throws JSONException {
        DTOConfigurationImpl configuration = new DTOConfigurationImpl();
        readFields(json, configuration, ROOT_SECTION);
        JSONObject config = json.optJSONObject(CONFIG_KEY);
        if (config != null) {
            DTOConfigurationImpl.ConfigImpl section = new DTOConfigurationImpl.ConfigImpl();
            readFields(config, section, CONFIG_KEY);
            configuration.setConfig(section);
        }
        return configuration;
    }

    private void readFields(JSONObject json, Object target, String section) throws JSONException {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Method setter = findSetter(target, "set" + toPropertyName(key));
            if (setter == null) {
                continue;
            }
            Object value = toValue(json.get(key), setter.getParameterTypes()[0], setter.getGenericParameterTypes()[0]);
            if (value == null) {
                if (!isSection(setter.getParameterTypes()[0])) {
                    analyticsSender.sendParsingConfigError(section, key, WRONG_TYPE);
                }
                continue;
            }
            try {
                setter.invoke(target, value);
            } catch (IllegalAccessException | InvocationTargetException e) {
                analyticsSender.sendParsingConfigError(section, key, WRONG_TYPE);
            }
        }
    }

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

    private static Method findSetter(Object target, String name) {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == 1) {
                return method;
            }
        }
        return null;
    }

    private static boolean isSection(Class<?> type) {
        return type.isInterface() && type != List.class && type != Map.class;
    }

    private static Object toValue(Object json, Class<?> type, Type genericType) throws JSONException {
        if (type == Boolean.class || type == boolean.class) {
            return json instanceof Boolean ? json : null;
        }
        if (type == String.class) {
            return json instanceof String ? json : null;
        }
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
            return toList((JSONArray) json, elementType(genericType, 0));
        }
        if (type == Map.class && json instanceof JSONObject && elementType(genericType, 1) == String.class) {
            JSONObject object = (JSONObject) json;
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
            return map;
        }
        return null;
    }

    private static List<Object> toList(JSONArray array, Type elementType) throws JSONException {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Object element = toValue(array.get(i), elementType instanceof Class ? (Class<?>) elementType : Object.class,
                    elementType);
            if (element == null) {
                return null;
            }
            list.add(element);
        }
        return list;
    }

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
