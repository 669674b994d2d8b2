/*
 * Builds the parameters for uploading a crash report. The first part is a text log: device and app
 * header lines, a blank line, then the exception's stack trace. The second part is the caller's
 * log lines, passed through as the description. The constructor builds the log once from the
 * static helpers, so every getLog call returns the same text. Failed version, hashing or serial
 * lookups are logged and give 0, null or an empty serial instead of throwing.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.serverapi.ServerCommandBaseParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "HockeyappAssertReportParams", logLevel = Level.D)
public class HockeyappAssertReportParams extends ServerCommandBaseParams {
    private static final Log LOG = Log.getLog(HockeyappAssertReportParams.class);
    public static final String LOG_KEY = "log";
    public static final String DESCRIPTION_KEY = "description";
    /**
     * Marked as a URL parameter named key, the same name as the {key} segment in
     * HockeyappRequest's path template.
     */
    @Param(method = HttpMethod.URL, name = "key")
    private final String mKey;
    private final String mLog;
    /**
     * Kept as the reference the caller passed and read later as the description part, so lines
     * added to it before upload would be sent too.
     */
    private final Iterable<String> mLogs;

    /**
     * ex must not be null, because getStackTrace calls printStackTrace on it.
     */
    public HockeyappAssertReportParams(Context context, String key, Throwable ex, Iterable<String> logs) {
        mKey = key;
        mLogs = logs;
        StringBuilder logBuilder = new StringBuilder();
        String packageName = context.getPackageName();
        appendItem(logBuilder, "Package", packageName);
        appendItem(logBuilder, "Version", Integer.toString(getVersion(context, packageName)));
        appendItem(logBuilder, "OS", Build.VERSION.RELEASE);
        appendItem(logBuilder, "Manufacturer", Build.MANUFACTURER);
        appendItem(logBuilder, "Model", Build.MODEL);
        appendItem(logBuilder, "Date", getFormattedDate());
        // When getCrashIdentifier returns null, StringBuilder.append writes the text "null" here.
        appendItem(logBuilder, "CrashReporter Key", getCrashIdentifier(context, packageName));
        // The blank line separates the header lines from the stack trace.
        logBuilder.append("\n");
        logBuilder.append(getStackTrace(ex));
        mLog = logBuilder.toString();
    }

    private void appendItem(StringBuilder logBuilder, String name, String value) {
        logBuilder.append(name).append(": ").append(value).append("\n");
    }

    public String getLog() {
        return mLog;
    }

    /**
     * Returns the log lines given to the constructor, not text derived from them; HockeyappRequest
     * streams them as the description part.
     */
    public Iterable<String> getDescription() {
        return mLogs;
    }

    /**
     * Returns 0 when the package lookup throws, so the header then reads "Version: 0".
     */
    private static int getVersion(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception ex) {
            LOG.e("Couldn't get version code", ex);
        }
        return 0;
    }

    private static String getFormattedDate() {
        // Fields are not zero-padded, and Locale.US keeps day names and the zone in English
        // whatever the device language.
        SimpleDateFormat dateFormat = new SimpleDateFormat("E M d H:m:s z y", Locale.US);
        return dateFormat.format(Calendar.getInstance().getTime());
    }

    private static String getStackTrace(Throwable ex) {
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        return trace.toString();
    }

    // SHA-1 of package name, Android id and device salt, formatted like a UUID
    @SuppressWarnings("HardwareIds")
    private static String getCrashIdentifier(Context context, String packageName) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Hashing runs only when both the package name and the Android id are non-empty; otherwise
        // null is returned.
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(androidId)) {
            String salt = createSalt();
            String crashData = packageName + ":" + androidId + ":" + salt;
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-1");
                byte[] bytes = crashData.getBytes("UTF-8");
                digest.update(bytes, 0, bytes.length);
                byte[] sha1 = digest.digest();
                return bytesToHex(sha1);
            } catch (Throwable t) {
                LOG.e("Couldn't create CrashIdentifier", t);
            }
        }
        return null;
    }

    // Upper-case hex string, grouped 8-4-4-4-12 with dashes
    private static String bytesToHex(byte[] bytes) {
        final char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF undoes sign extension; byte -1 gives v = 255, so both lookups use
            // index 15 and write "FF" instead of indexing out of range.
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        // A 20-byte SHA-1 gives 40 hex digits. The pattern matches once, over the first 32. The
        // result is the 8-4-4-4-12 groups with the last 8 digits following directly.
        return new String(hexChars).replaceAll("(\\w{8})(\\w{4})(\\w{4})(\\w{4})(\\w{12})", "$1-$2-$3-$4-$5");
    }

    // "HA" followed by the last digits of some build property lengths, then the serial number
    private static String createSalt() {
        String abi = Build.SUPPORTED_ABIS[0];
        // Each length modulo 10 gives one digit. Board, brand, ABI and product lengths of 11, 6,
        // 11 and 7 give "HA1617".
        String salt = "HA" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + abi.length() % 10
                + Build.PRODUCT.length() % 10;
        String serialNumber = "";

        try {
            // The static SERIAL field is read by reflection with get(null). If this throws,
            // serialNumber stays as set above, and the salt ends with the colon.
            serialNumber = Build.class.getField("SERIAL").get(null).toString();
        } catch (Throwable t){
            LOG.i("Couldn't get serial number", t);
        }
        salt += ":" + serialNumber;
        return salt;
    }
}
