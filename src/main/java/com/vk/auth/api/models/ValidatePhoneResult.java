package com.vk.auth.api.models;

import org.json.JSONObject;

/**
 * The answer of auth.validatePhone: the session of the phone's validation and whether it may be
 * confirmed through libverify.
 */
public class ValidatePhoneResult {

    private final String sid;
    private final boolean libverifySupport;

    public ValidatePhoneResult(String sid, boolean libverifySupport) {
        this.sid = sid;
        this.libverifySupport = libverifySupport;
    }

    public static ValidatePhoneResult parse(JSONObject response) {
        return new ValidatePhoneResult(response.optString("sid"), response.optBoolean("libverify_support"));
    }

    public String getSid() {
        return sid;
    }

    public boolean getLibverifySupport() {
        return libverifySupport;
    }
}
