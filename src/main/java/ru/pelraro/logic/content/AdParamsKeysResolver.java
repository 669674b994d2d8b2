package ru.pelraro.logic.content;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.util.analytics.AppsFlyerParams;

/**
 * The targeting keys sent with an ad request: the install's AppsFlyer sub parameters, each only
 * when it is known.
 */
public class AdParamsKeysResolver {

    private final Context context;

    public AdParamsKeysResolver(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Read on every call, so values stored after the first request are sent too.
     */
    public Map<String, String> getKeys() {
        Map<String, String> keys = new HashMap<>();
        putIfKnown(keys, "af_sub1", AppsFlyerParams.getSub1(context));
        putIfKnown(keys, "af_sub2", AppsFlyerParams.getSub2(context));
        return keys;
    }

    private static void putIfKnown(Map<String, String> keys, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            keys.put(key, value);
        }
    }
}
