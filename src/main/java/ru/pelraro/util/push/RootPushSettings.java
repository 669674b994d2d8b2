/*
 * Builds the JSON body for a push subscription: a root object with status, account, platform,
 * application, token, nested settings, access token and cookie. Nested classes each produce one
 * sub-object: Settings combines Capabilities, ClientInfo and BadgeSettings with the device ID,
 * advertising ID and GCM key; Capabilities holds a CanMail only in new-mail-only mode; and CanMail
 * turns filter groups from a FilterAccessor into three Filter objects. Almost all values are
 * captured in constructors; only the access token and cookie are set afterward and read when
 * toJson runs. Equality compares the serialized JSON text, while the hash comes from the nested
 * settings alone.
 */
package ru.pelraro.util.push;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.my.mail.R;

import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;

import org.apache.commons.collections4.CollectionUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.MailApplication;
import ru.pelraro.deviceinfo.DeviceId;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.network.AdvertisingIdProvider;
import ru.pelraro.ui.fragments.mailbox.newmail.FeedbackFragment;
import ru.pelraro.utils.GooglePlayServicesUtil;
import ru.pelraro.utils.MD5;

/**
 * example
 * 'status':'-1|0'
 * 'account':'{account}'
 * 'platform':'android|huawei'
 * 'application':'mail'
 * 'token':'12345..'
 * 'settings':{
 * // see Settings
 * }
 * 'access_token':'{access token}'
 * 'mpop':'{cookie}'
 */
//CHECKSTYLE.OFF: JavadocVariable
public final class RootPushSettings extends PushSettings {
    //CHECKSTYLE.ON: JavadocVariable
    private static final String JSON_VALUE_PLATFORM = "android";
    private static final String JSON_VALUE_APPLICATION = "mail";
    private static final String JSON_HUAWEI_VALUE_PLATFORM = "huawei";

    static final String JSON_KEY_ACCOUNT = "account";
    static final String JSON_KEY_STATUS = "status";
    static final String JSON_KEY_PLATFORM = "platform";
    static final String JSON_KEY_APPLICATION = "application";
    static final String JSON_KEY_TOKEN = "token";
    static final String JSON_KEY_SETTINGS = "settings";
    static final String JSON_KEY_ACCESS_TOKEN = "access_token";
    static final String JSON_KEY_MPOP = "mpop";

    /**
     * Values written under the status key; the constructor always sets STATUS_ON.
     */
    public static final int STATUS_OFF = -1;
    public static final int STATUS_ON = 0;

    private final int mStatus;
    private final String mLogin;
    private final String mToken;
    private final String mPlatform;
    private final Settings mSettings;
    /**
     * The access token and cookie are the only mutable parts; org.json put drops a key whose value
     * is null, so until they are set the access_token and mpop keys are absent from the output.
     */
    private String mAccessToken;

    private String mCookie;

    //CHECKSTYLE.OFF: RedundantModifier
    public RootPushSettings(Context context,
                            boolean newMailOnly,
                            String account,
                            String token,
                            FilterAccessor aliens) {
        mStatus = STATUS_ON;
        mToken = token;
        mLogin = account;
        // The platform value is resolved once here from the application's push transport and is
        // not recomputed later.
        mPlatform = getJsonValuePlatform(context);
        String id = getDeviceId(context);
        // The device ID is computed once and handed to Settings, so every later toJson call
        // repeats the same device_id.
        mSettings = new Settings(context, newMailOnly, id, aliens, account);
    }
    //CHECKSTYLE.ON: RedundantModifier

    public String getDeviceId(Context context) {
        return new DeviceId().getDeviceId(context);
    }

    public String getJsonValuePlatform(Context context) {
        // Requires the application context to be a MailApplication; the cast throws otherwise.
        MailApplication application = (MailApplication) context.getApplicationContext();
        PushType pushType = application.getPushTransport().getPushMessageType();

        // An HMS push transport yields "huawei"; any other push type yields "android".
        if (pushType == PushType.HMS) {
            return JSON_HUAWEI_VALUE_PLATFORM;
        }
        return JSON_VALUE_PLATFORM;
    }

    public void setCookie(String cookie) {
        mCookie = cookie;
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    private String getCookieStr() {
        return mCookie;
    }

    public String getLogin() {
        return mLogin;
    }

    @Override
    public JSONObject toJson() {
        JSONObject root = new JSONObject();
        try {
            // Keys go in a fixed order; a JSONException is only printed, so the caller may receive
            // a partly filled object.
            root.put(JSON_KEY_STATUS, mStatus);
            root.put(JSON_KEY_ACCOUNT, mLogin);
            root.put(JSON_KEY_PLATFORM, mPlatform);
            root.put(JSON_KEY_APPLICATION, JSON_VALUE_APPLICATION);
            root.put(JSON_KEY_TOKEN, mToken);
            // The nested settings are serialized anew on each call and embedded as a JSONObject,
            // not as a string.
            root.put(JSON_KEY_SETTINGS, mSettings.toJson());
            root.put(JSON_KEY_ACCESS_TOKEN, mAccessToken);
            root.put(JSON_KEY_MPOP, getCookieStr());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    @Override
    public String toString() {
        // The JSON text doubles as the string form, and equals depends on it.
        return toJson().toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RootPushSettings)) {
            return false;
        }
        RootPushSettings settings = (RootPushSettings) o;
        // Two instances are equal only when their full JSON text matches, including token, access
        // token and cookie; setting a cookie later can therefore change equality.
        return toString().equals(settings.toString());
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Equal objects produce identical root JSON and hence identical settings JSON, so hashing
        // only the settings stays consistent with equals while ignoring login, token, access token
        // and cookie.
        hash += mSettings.toString().hashCode();
        return hash;
    }

    /**
     * <code>
     * 'settings': {
     * 'capabilities': {
     * // see Capabilities
     * },
     * 'client': {
     * // see ClientInfo
     * },
     * 'badge': {
     * 'status': true,
     * 'mode':'unread'
     * },
     * 'device_id': '{device id}',
     * 'idfa': '{advertising id}',
     * 'gcm_key': '{gcm key}'
     * }
     * </code>.
     */
    //CHECKSTYLE.OFF: JavadocVariable
    static final class Settings extends PushSettings {
        //CHECKSTYLE.ON: JavadocVariable

        static final String JSON_KEY_CAPABILITIES = "capabilities";
        static final String JSON_KEY_CLIENT = "client";
        static final String JSON_KEY_BADGE = "badge";
        static final String JSON_KEY_IDFA = "idfa";
        static final String JSON_KEY_DEVICE_ID = "device_id";
        static final String JSON_KEY_GCM_KEY = "gcm_key";
        /**
         * All parts are fixed at construction; toJson only serializes them.
         */
        private final ClientInfo mClient;
        private final BadgeSettings mBadge;
        private final Capabilities mCapabilities;
        private final String mDeviceId;
        private final String mAdvertisingId;
        private final String mGcmKey;

        //CHECKSTYLE.OFF: RedundantModifier
        public Settings(Context context, boolean newMailOnly, String deviceId, FilterAccessor filters, String login) {
            // newMailOnly and the filters go to Capabilities, which decides whether the can_mail
            // block is an object or 0.
            mCapabilities = new Capabilities(newMailOnly, filters, login);
            mClient = new ClientInfo(context);
            mBadge = new BadgeSettings();
            mDeviceId = deviceId;
            // The advertising ID is fetched while the constructor runs, so building Settings
            // performs that lookup every time.
            mAdvertisingId = AdvertisingIdProvider.getAdvertisingId(context);
            //CHECKSTYLE.ON: RedundantModifier
            mGcmKey = context.getResources().getString(R.string.mail_gcm_key);
        }

        @Override
        public JSONObject toJson() {
            JSONObject settings = new JSONObject();
            try {
                // Each child is serialized on every call, giving the nesting shown in the class
                // documentation.
                settings.put(JSON_KEY_CAPABILITIES, mCapabilities.toJson());
                settings.put(JSON_KEY_CLIENT, mClient.toJson());
                settings.put(JSON_KEY_BADGE, mBadge.toJson());
                // device_id is put directly, so a null ID leaves the key out, per org.json put
                // semantics.
                settings.put(JSON_KEY_DEVICE_ID, mDeviceId);
                // The advertising ID and GCM key go through the superclass helper putIfExist
                // instead of a plain put.
                putIfExist(settings, JSON_KEY_IDFA, mAdvertisingId);
                putIfExist(settings, JSON_KEY_GCM_KEY, mGcmKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return settings;
        }

        @Override
        public String toString() {
            return toJson().toString();
        }
    }

    /**
     * <code>
     * 'can_mail': 0 | {
     * // see CanMail
     * },
     * 'payments_support': 1
     * </code>
     */
    static final class Capabilities extends PushSettings {
        static final String JSON_KEY_CAN_MAIL = "can_mail";
        static final String JSON_KEY_PAYMENT_PUSH_SUPPORT = "payments_support";
        private final CanMail mCanMail;

        //CHECKSTYLE.OFF: RedundantModifier
        public Capabilities(boolean newMailOnly, FilterAccessor filters, String login) {
            super();
            // The CanMail block is built only in new-mail-only mode; otherwise the field stays
            // null and the output carries 0 instead.
            mCanMail = newMailOnly ? new CanMail(filters, login) : null;
        }
        //CHECKSTYLE.ON: RedundantModifier

        @Override
        public JSONObject toJson() {
            JSONObject capabilities = new JSONObject();
            try {
                // Example: newMailOnly false gives {"can_mail":0,"payments_support":1}; true
                // replaces 0 with the CanMail object.
                capabilities.put(JSON_KEY_CAN_MAIL,
                        mCanMail == null ? 0 : mCanMail.toJson());
                // payments_support is written as 1 in every case, with no input controlling it.
                capabilities.put(JSON_KEY_PAYMENT_PUSH_SUPPORT, 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return capabilities;
        }

        @Override
        public String toString() {
            return toJson().toString();
        }
    }

    /**
     * <code>
     * 'Filter': {
     * 'Folder': {
     * 'filterList': [1111, 2222, 3333, ....],
     * 'enabled':1
     * },
     * 'SocialNetwork': {
     * 'excludeList': ['scoocialnet1', 'scoocialnet2',....],
     * 'enabled':1
     * },
     * 'SocialService': {
     * 'excludeList': [ыссссс1, dddddd2',....],
     * 'enabled':1
     * }
     * }
     * </code>
     */
    static final class CanMail extends PushSettings {
        static final String JSON_KEY_FILTER = "Filter";
        static final String JSON_KEY_FOLDER = "Folder";
        static final String JSON_KEY_SOCIAL_NETWORK = "SocialNetwork";
        static final String JSON_KEY_SOCIAL_SERVICE = "SocialService";
        static final String JSON_KEY_FILTER_LIST = "filterList";
        static final String JSON_KEY_EXCLUDE_LIST = "excludeList";
        private final Filter mFolder;
        private final Filter mSocialNet;
        private final Filter mSocialService;

        //CHECKSTYLE.OFF: RedundantModifier
        public CanMail(FilterAccessor aliens, String account) {
            //CHECKSTYLE.ON: RedundantModifier
            Collection folderIds = CollectionUtils.collect(
                    CollectionUtils.select(
                            aliens.get(PushFilter.Type.FOLDER),
                            new FilterAccessor.PushFilterByParams(account, false)),
                    FilterAccessor.CONVERTER_FILTERS_TO_ITEM_ID);

            // Folder filters are selected with the account and false, whereas social and service
            // filters are selected with a single true argument; each selection is then mapped to
            // item IDs by the same converter.
            Collection socialItemIds = CollectionUtils.collect(
                    CollectionUtils.select(
                            aliens.get(PushFilter.Type.SOCIAL),
                            new FilterAccessor.PushFilterByParams(true)),
                    FilterAccessor.CONVERTER_FILTERS_TO_ITEM_ID);

            Collection serviceItemIds = CollectionUtils.collect(
                    CollectionUtils.select(
                            aliens.get(PushFilter.Type.SERVICE),
                            new FilterAccessor.PushFilterByParams(true)),
                    FilterAccessor.CONVERTER_FILTERS_TO_ITEM_ID);

            // Each filter type's group state becomes the enabled flag of its Filter, independent
            // of how many IDs were selected.
            boolean folderState = aliens.getGroupFilter(PushFilter.Type.FOLDER).getState();
            boolean socialState = aliens.getGroupFilter(PushFilter.Type.SOCIAL).getState();
            boolean serviceState = aliens.getGroupFilter(PushFilter.Type.SERVICE).getState();

            // Folder IDs are written under filterList, while both social lists use excludeList,
            // matching the key layout in the class documentation.
            mFolder = new Filter(JSON_KEY_FILTER_LIST, folderIds.toArray(), folderState);
            mSocialNet = new Filter(JSON_KEY_EXCLUDE_LIST, socialItemIds.toArray(), socialState);
            mSocialService = new Filter(JSON_KEY_EXCLUDE_LIST, serviceItemIds.toArray(), serviceState);
        }

        @Override
        public JSONObject toJson() {
            // The three filters are wrapped in one "Filter" object inside the returned one, giving
            // {"Filter":{"Folder":{...},"SocialNetwork":{...},"SocialService":{...}}}.
            JSONObject networks = new JSONObject();
            JSONObject filter = new JSONObject();
            try {
                filter.put(JSON_KEY_FOLDER, mFolder.toJson());
                filter.put(JSON_KEY_SOCIAL_NETWORK, mSocialNet.toJson());
                filter.put(JSON_KEY_SOCIAL_SERVICE, mSocialService.toJson());
                networks.put(JSON_KEY_FILTER, filter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return networks;
        }

        @Override
        public String toString() {
            return toJson().toString();
        }
    }

    /**
     * <code>
     * 'filterList': [1111, 2222, 3333, ....],
     * 'enabled':1
     * </code>
     */
    //CHECKSTYLE.OFF: JavadocVariable
    static final class Filter extends PushSettings {
        //CHECKSTYLE.ON: JavadocVariable
        static final String JSON_KEY_ENABLED = "enabled";

        /**
         * The JSON key for the ID array, either filterList or excludeList as chosen by CanMail.
         */
        private final String mArrayName;
        /**
         * The selected IDs as produced by Collection.toArray; a null array serializes as an empty
         * list.
         */
        private final Object[] mOptions;
        private final boolean mEnabled;

        //CHECKSTYLE.OFF: RedundantModifier
        public Filter(String arrayName, Object[] options, boolean enabled) {
            mArrayName = arrayName;
            mOptions = options;
            mEnabled = enabled;
        }

        @Override
        public JSONObject toJson() {
            JSONObject result = new JSONObject();
            try {
                // Example: filterList with IDs 1111 and 2222, enabled true, gives
                // {"filterList":[1111,2222],"enabled":true}.
                result.put(mArrayName, getJsonIds());
                result.put(JSON_KEY_ENABLED, mEnabled);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }
        //CHECKSTYLE.ON: RedundantModifier

        private JSONArray getJsonIds() throws JSONException {
            // A missing options array becomes an empty JSON array instead of failing.
            if (mOptions == null) {
                return new JSONArray();
            }
            // The array is turned into text and parsed back: {1111, 2222} becomes "[1111, 2222]",
            // then a two-element JSONArray. Parsing relies on each element's toString being
            // readable as a JSON value; a JSONException propagates to toJson, where it is printed.
            String options = Arrays.toString(mOptions);
            return new JSONArray(options);
        }

        @Override
        public String toString() {
            return toJson().toString();
        }
    }

    /**
     * <code>
     * 'info': '{device};{count} cameras;{width}x{height};{phone type}',
     * 'platform': 'Android {release}',
     * 'version': '{app version}',
     * 'name': '{package name}',
     * 'type': 'Smartphone',
     * 'lang': '{language}_{country}',
     * 'extra': 'google',
     * 'playservices': '{play services version}',
     * 'connectid': '{md5 of sim operator}'
     * </code>
     */
    static final class ClientInfo extends PushSettings {


        /**
         * Every field is computed once in the constructor from the device and app state at that
         * moment.
         */
        private final String mVersion;
        private final String mName;
        private final String mType;
        private final String mLanguage;
        private final String mDistributor;
        private final String mInfo;
        private final String mDevice;
        private final String mScreen;
        private final String mCamera;
        private final String mPhoneModule;
        private final String mPlatform;
        private final String mPlayServicesVersion;
        private final String mSimOperator;

        //CHECKSTYLE.OFF: JavadocVariable
        static final String JSON_KEY_TYPE = "type";
        static final String JSON_KEY_VERSION = "version";
        static final String JSON_KEY_LANG = "lang";
        static final String JSON_KEY_NAME = "name";
        static final String JSON_KEY_INFO = "info";
        static final String JSON_KEY_EXTRA = "extra";
        static final String JSON_KEY_PLATFORM = "platform";
        static final String JSON_KEY_PLAY_SERVICES_ID = "playservices";
        static final String JSON_KEY_CONNECT_ID = "connectid";
        //CHECKSTYLE.ON: JavadocVariable

        static final String JSON_VALUE_TYPE = "Smartphone";
        static final String JSON_VALUE_PHONE_TYPE_CDMA = "CDMA";
        static final String JSON_VALUE_PHONE_TYPE_GSM = "GSM";
        static final String JSON_VALUE_PHONE_TYPE_SIP = "SIP";
        static final String JSON_VALUE_PHONE_TYPE_DEFAULT = "NONE";

        /**
         * Constructor from context.
         *
         * @param context for collecting information about client
         */
        public ClientInfo(Context context) {
            // Example: an OS release of 10 gives "Android 10".
            mPlatform = "Android " + Build.VERSION.RELEASE;
            mVersion = context.getResources().getString(R.string.app_version);
            mName =  context.getPackageName();
            mType = JSON_VALUE_TYPE;
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Screen size is in density-independent units via float division: 1080 by 2160 pixels
            // at density 3.0 gives "360.0x720.0".
            mScreen = ((float) metrics.widthPixels) / metrics.density
                    + "x" + ((float) metrics.heightPixels) / metrics.density;
            mDevice = FeedbackFragment.getDeviceName();
            // Example: two cameras give "2 cameras".
            mCamera = getCamerasCount() + " cameras";
            mPhoneModule = getPhoneType(context);
            Locale locale = Locale.getDefault();
            // Language and country from the default locale, for instance "ru_RU".
            mLanguage = locale.getLanguage() + "_" + locale.getCountry();
            mDistributor = "google";
            // The four pieces are joined with semicolons, for instance "{device};2
            // cameras;360.0x720.0;GSM", and sent under info.
            mInfo = mDevice + ";" + mCamera + ";" + mScreen + ";" + mPhoneModule;
            mPlayServicesVersion = String.valueOf(GooglePlayServicesUtil.getVersion(context));
            // The raw SIM operator code is kept here and hashed only when serialized, so toJson
            // never writes the raw value.
            mSimOperator = retrieveSimOperator(context);
        }

        /**
         * Returns null when the telephony service throws IllegalStateException, leaving the
         * connect ID value derived from null.
         */
        private String retrieveSimOperator(Context context) {
            try {
                return ((TelephonyManager)
                        context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
            } catch (IllegalStateException e) {
                return null;
            }
        }

        private static int getCamerasCount() {
            return Camera.getNumberOfCameras();
        }

        private String getSimOperator() {
            // MD5 of the stored operator code, computed on every serialization.
            return MD5.digest(mSimOperator);
        }

        private String getPlayServicesVersion() {
            return mPlayServicesVersion;
        }

        /**
         * Maps TelephonyManager phone-type constants to labels; PHONE_TYPE_NONE and any
         * unrecognized value both yield "NONE".
         */
        private static String getPhoneType(Context context) {
            TelephonyManager manager = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            int type = manager.getPhoneType();
            switch (type) {
                case TelephonyManager.PHONE_TYPE_CDMA:
                    return JSON_VALUE_PHONE_TYPE_CDMA;
                case TelephonyManager.PHONE_TYPE_GSM:
                    return JSON_VALUE_PHONE_TYPE_GSM;
                case TelephonyManager.PHONE_TYPE_SIP:
                    return JSON_VALUE_PHONE_TYPE_SIP;
                case TelephonyManager.PHONE_TYPE_NONE:
                default:
                    return JSON_VALUE_PHONE_TYPE_DEFAULT;
            }
        }

        @Override
        public JSONObject toJson() {
            JSONObject result = new JSONObject();
            try {
                result.put(JSON_KEY_INFO, mInfo);
                result.put(JSON_KEY_PLATFORM, mPlatform);
                result.put(JSON_KEY_VERSION, mVersion);
                result.put(JSON_KEY_NAME, mName);
                result.put(JSON_KEY_TYPE, mType);
                result.put(JSON_KEY_LANG, mLanguage);
                result.put(JSON_KEY_EXTRA, mDistributor);
                // The Play Services version and the hashed SIM operator are the only fields added
                // through putIfExist; the rest use plain put.
                putIfExist(result, JSON_KEY_PLAY_SERVICES_ID, getPlayServicesVersion());
                putIfExist(result, JSON_KEY_CONNECT_ID, getSimOperator());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public String toString() {
            return toJson().toString();
        }
    }

    /**
     * <code>
     * 'badge':{
     * 'status': true
     * 'mode':'unread'
     * }
     * </code>
     */
    //CHECKSTYLE.OFF: JavadocVariable
    static final class BadgeSettings extends PushSettings {
        //CHECKSTYLE.ON: JavadocVariable
        static final String JSON_KEY_STATUS = "status";
        static final String JSON_KEY_MODE = "mode";

        private static final String JSON_VALUE_MODE = "unread";

        @Override
        public JSONObject toJson() {
            JSONObject badge = new JSONObject();
            try {
                // The badge block never varies: status true and mode "unread".
                badge.put(JSON_KEY_STATUS, true);
                badge.put(JSON_KEY_MODE, JSON_VALUE_MODE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return badge;
        }

        @Override
        public String toString() {
            return toJson().toString();
        }
    }
}
