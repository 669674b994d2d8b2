/*
 * Gathers a DeviceInfo and the stored installation id at construction. getJson then writes them,
 * with the maker and model, as one JSON object for registration.
 */
package ru.pelraro.deviceinfo;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device facts a registration request carries, as JSON.
 */
public class RegDeviceInfo {

    private final DeviceInfo deviceInfo;
    private final String deviceId;

    public RegDeviceInfo(Context context) {
        deviceInfo = new DeviceInfo(context);
        // This reads the same preferences entry as ClientInformation.getDeviceId, so both return
        // the same id.
        deviceId = new DeviceId().getDeviceId(context);
    }

    public String getJson() {
        try {
            return new JSONObject()
                    .put("id", deviceId)
                    .put("name", DeviceInfo.getDeviceName())
                    .put("os", deviceInfo.getOs())
                    .put("os_version", deviceInfo.getOsVersion())
                    .put("app_version", deviceInfo.getAppVersion())
                    .toString();
        } catch (JSONException e) {
            // With these string values and keys, put does not throw, so the checked exception is
            // wrapped unchecked.
            throw new IllegalStateException(e);
        }
    }
}
