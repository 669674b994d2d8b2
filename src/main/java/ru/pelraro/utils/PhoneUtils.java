package ru.pelraro.utils;

import android.telephony.PhoneNumberUtils;

import java.util.Locale;

/**
 * Phone numbers as stored (digits with a leading '+') and as shown.
 */
public final class PhoneUtils {

    private PhoneUtils() {
    }

    /**
     * Only the digits and a leading '+' are kept; null for null.
     */
    public static String normalizePhone(String phone) {
        if (phone == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        String trimmed = phone.trim();
        if (trimmed.startsWith("+")) {
            builder.append('+');
        }
        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            if (Character.isDigit(c)) {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * The number in the international form of its country, as the system formats it; the
     * normalized number when the system cannot.
     */
    public static String formatPhoneNumber(String phone) {
        String normalized = normalizePhone(phone);
        if (normalized == null || normalized.isEmpty()) {
            return phone;
        }
        String formatted = PhoneNumberUtils.formatNumber(normalized, Locale.getDefault().getCountry());
        return formatted != null ? formatted : normalized;
    }

    public static String formatPhone(String phone) {
        return formatPhoneNumber(phone);
    }
}
