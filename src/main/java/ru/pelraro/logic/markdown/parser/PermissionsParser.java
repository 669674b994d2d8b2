/*
 * Maps a permission path to a boolean variable. getConditionKey builds the same path from a
 * Permission, so conditions written with it match this parser's pattern.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import java.util.regex.Matcher;

import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.Variable;

/**
 * Resolves /permissions/NAME to whether the permission is granted.
 */
public class PermissionsParser extends RegexParserWithContext {

    private static final String PREFIX = "/permissions/";

    public PermissionsParser(Context context) {
        super(PREFIX + "(\\w+)", context);
    }

    public static String getConditionKey(Permission permission) {
        return PREFIX + permission.name();
    }

    @Override
    protected Variable createVariable(Matcher matcher) {
        try {
            // A name that fits \w+ but is not a Permission constant makes valueOf throw, so the
            // parser answers null and the composite tries the next parser. The match is
            // case-sensitive.
            return new BooleanVariable(Permission.valueOf(matcher.group(1)).isGranted(getContext()));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
