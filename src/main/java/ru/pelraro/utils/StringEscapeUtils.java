package ru.pelraro.utils;

/**
 * Turns the HTML character references of a text back into characters: the named ones amp, lt,
 * gt, quot, apos and nbsp, and the numeric ones (decimal or hexadecimal). A reference it does not
 * know stays as it is.
 */
public final class StringEscapeUtils {

    private StringEscapeUtils() {
    }

    public static String unescape(String text) {
        if (text == null || text.indexOf('&') < 0) {
            return text;
        }
        StringBuilder result = new StringBuilder(text.length());
        int index = 0;
        while (index < text.length()) {
            char c = text.charAt(index);
            int end = c == '&' ? text.indexOf(';', index) : -1;
            if (end > index + 1) {
                String replacement = resolve(text.substring(index + 1, end));
                if (replacement != null) {
                    result.append(replacement);
                    index = end + 1;
                    continue;
                }
            }
            result.append(c);
            index++;
        }
        return result.toString();
    }

    private static String resolve(String reference) {
        switch (reference) {
            case "amp":
                return "&";
            case "lt":
                return "<";
            case "gt":
                return ">";
            case "quot":
                return "\"";
            case "apos":
                return "'";
            case "nbsp":
                return "\u00A0";
            default:
                break;
        }
        if (reference.length() > 1 && reference.charAt(0) == '#') {
            try {
                int codePoint = reference.charAt(1) == 'x' || reference.charAt(1) == 'X'
                        ? Integer.parseInt(reference.substring(2), 16)
                        : Integer.parseInt(reference.substring(1));
                return new String(Character.toChars(codePoint));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }
}
