// Stand-in for the myTarget ads SDK's targeting parameters: keeps what it is given.
package com.my.target.common;

import java.util.HashMap;
import java.util.Map;

public class CustomParams {
    private final Map<String, String> params = new HashMap<>();
    private String[] emails;

    public void setEmails(String[] emails) {
        this.emails = emails;
    }

    public void setCustomParam(String key, String value) {
        params.put(key, value);
    }
}
