// Stand-in for Huawei push's token source: without Huawei Mobile Services every token call fails.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

public class HmsInstanceId {
    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        throw unavailable();
    }

    public void deleteToken(String appId, String scope) throws ApiException {
        throw unavailable();
    }

    private static ApiException unavailable() {
        return new ApiException("Huawei Mobile Services are not available");
    }
}
