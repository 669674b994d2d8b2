package ru.pelraro.utils;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Names of people.
 */
public final class NameUtils {

    private NameUtils() {
    }

    /**
     * "First Last" from the parts there are.
     */
    public static String buildFullName(String lastName, String firstName) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(firstName)) {
            builder.append(firstName.trim());
        }
        if (!TextUtils.isEmpty(lastName)) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(lastName.trim());
        }
        return builder.toString();
    }

    /**
     * The first letters of the name and the surname, upper case ("Ivan", "Petrov" gives "IP").
     */
    public static String getInitials(String surname, String name) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(name) && !name.trim().isEmpty()) {
            builder.append(name.trim().charAt(0));
        }
        if (!TextUtils.isEmpty(surname) && !surname.trim().isEmpty()) {
            builder.append(surname.trim().charAt(0));
        }
        return builder.toString().toUpperCase(Locale.getDefault());
    }
}
