/*
 * Saves two AppsFlyer sub parameters and reads them back, keeping a JSON copy in shared
 * preferences and another in a file under the external files directory. storeParams writes both
 * copies from the conversion data. The getters read preferences first and go to the file only when
 * a key is missing or empty, then parse the text into JSON. setDirectory must run before any file
 * access because every file path is built from the directory it sets.
 */
package ru.pelraro.util.analytics;

import static android.os.Environment.MEDIA_MOUNTED;
import static android.os.Environment.MEDIA_MOUNTED_READ_ONLY;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.FixedEnvironment;

@LogConfig(logLevel = Level.I, logTag = "AppsFlyerParams")
public class AppsFlyerParams {

    private final static Log log = Log.getLog(AppsFlyerParams.class);

    /**
     * These short keys name the stored JSON fields, not the incoming AppsFlyer map keys, which are
     * af_sub1 and af_sub2.
     */
    private static final String KEY_SUB_1 = "1";

    private static final String KEY_SUB_2 = "2";

    private final static String TAG_DATA_F = "data.txt";

    private final static String PREFERENCE_APPSFLYER_PARAMS_KEY = "key_pref_appsflyer_params";

    private final static Object lock = new Object();

    /**
     * Set only by setDirectory; the file helpers build their paths from it.
     */
    private static String directory;

    public static String getSub1(@NonNull Context context) {
        return getParam(context, KEY_SUB_1);
    }

    public static String getSub2(@NonNull Context context) {
        return getParam(context, KEY_SUB_2);
    }

    /**
     * Returns null when the key is absent or the stored text is empty or invalid, since getString
     * then throws and the exception is swallowed.
     */
    private static String getParam(@NonNull Context context, @NonNull String key) {
        String param = null;
        JSONObject params = readParams(context);
        try {
            param = params.getString(key);
        } catch (JSONException e) {
            // ignore
        }
        return param;
    }

    /**
     * Never returns null: an empty or unparsable source gives an empty JSONObject. The lock keeps
     * concurrent readers from interleaving the load and parse.
     */
    @NonNull
    private static JSONObject readParams(@NonNull Context context) {
        synchronized (lock) {
            String paramsString = loadParams(context, TAG_DATA_F);
            JSONObject params = new JSONObject();
            if (TextUtils.isEmpty(paramsString)) {
                log.w("AppsFlyer params is empty");
            } else {
                try {
                    params = new JSONObject(paramsString);
                } catch (JSONException e) {
                    log.e("AppsFlyer params is invalid", e);
                }
            }
            return params;
        }
    }

    /**
     * Falls back to the file when the preference copy lacks either key or holds an empty value.
     * For example, a stored {"1":"abc","2":""} counts as missing, so the file is read instead.
     */
    @NonNull
    private static String loadParams(@NonNull Context context, @NonNull String fileName) {
        String params = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PREFERENCE_APPSFLYER_PARAMS_KEY, "");
        if (isParamsMissing(params, KEY_SUB_1, KEY_SUB_2)) {
            params = readParamsFile(fileName);
        }
        return params;
    }

    /**
     * Reading is allowed on read-only media too; with no readable external storage the result is
     * an empty string.
     */
    @NonNull
    private static String readParamsFile(@NonNull String fileName) {
        String externalStorageState = FixedEnvironment.getExternalStorageState();
        boolean externalStorageIsReadable = MEDIA_MOUNTED.equals(externalStorageState) || MEDIA_MOUNTED_READ_ONLY.equals(externalStorageState);
        if (externalStorageIsReadable) {
            return readFile(directory, fileName);
        }
        return "";
    }

    /**
     * The same JSON goes to preferences first and then to the file; apply writes preferences
     * asynchronously, and the file write is skipped if storage is not mounted writable.
     */
    static void storeParams(Context context, Map<String, String> params) {
        String paramsJsonString = buildParamsJson(params);
        log.d("getAppsflyerParamsFromNetwork result : " + paramsJsonString);
        putPreference(context, PREFERENCE_APPSFLYER_PARAMS_KEY, paramsJsonString);
        writeFile(TAG_DATA_F, paramsJsonString);
    }

    private static void putPreference(Context context, String key, String value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Needs fully writable media, unlike reading, which also accepts read-only media. A failed
     * write is only logged, leaving the preference copy as the sole source.
     */
    private static void writeFile(String fileName, String content) {
        String externalStorageState = FixedEnvironment.getExternalStorageState();
        if (!MEDIA_MOUNTED.equals(externalStorageState)) {
            return;
        }
        FileOutputStream outputStream = null;
        try {
            final String dirPath = ensureDirectory();
            if (dirPath != null) {
                final File dirFile = new File(dirPath, fileName);
                outputStream = new FileOutputStream(dirFile);
                outputStream.write(content.getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            log.w("cannot write to file: ", e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    log.w("cannot close BufferedWriter: ", e);
                }
            }
        }
    }

    /**
     * mkdirs returns false when the directory already exists, so the existence check separates
     * that case from a real failure; the result is null only when no directory is there.
     */
    @Nullable
    private static String ensureDirectory() {
        File dirFile = new File(directory);
        final boolean created = dirFile.mkdirs();
        if (!created) {
            if (!dirFile.exists() || !dirFile.isDirectory()) {
                log.w("Couldn't create directory for distributors.txt");
                return null;
            }
        }
        return dirFile.getAbsolutePath();
    }

    /**
     * Missing or empty sub values are stored as empty strings, so {af_sub1:"x"} becomes
     * {"1":"x","2":""}.
     */
    @NonNull
    private static String buildParamsJson(@NonNull Map<String, String> params) {
        JSONObject json = new JSONObject();
        try {
            log.d("getAppsflyerParamsFromNetwork : " + Arrays.toString(params.entrySet().toArray()));
            String sub1 = params.get("af_sub1");
            String sub2 = params.get("af_sub2");
            json.put(KEY_SUB_1, !TextUtils.isEmpty(sub1) ? sub1 : "");
            json.put(KEY_SUB_2, !TextUtils.isEmpty(sub2) ? sub2 : "");
        } catch (JSONException e) {
            log.e("Error while writing json", e);
        }
        return json.toString();
    }

    /**
     * Lines are joined with their line breaks dropped, which is harmless for JSON on one line.
     * Read errors are logged and whatever was read so far is returned, possibly empty.
     */
    @NonNull
    private static String readFile(String dir, String fileName) {
        StringBuilder data = new StringBuilder();
        DataInputStream dataInputStream = null;
        BufferedReader reader = null;
        try {
            File distributorFile = new File(directory, fileName);
            dataInputStream = new DataInputStream(new FileInputStream(distributorFile));
            reader = new BufferedReader(new InputStreamReader(dataInputStream, StandardCharsets.UTF_8));
            String temp;
            while ((temp = reader.readLine()) != null) {
                data.append(temp);
            }
        } catch (IOException e) {
            log.w("cannot read file '" + dir + "' :", e);
        } finally {
            if (dataInputStream != null) {
                try {
                    dataInputStream.close();
                } catch (IOException e) {
                    log.w("cannot close DatatInputStream: ", e);
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    log.w("cannot close BufferedReader: ", e);
                }
            }
        }
        return data.toString();
    }

    /**
     * Every key is checked, and any absent or empty one marks the text as missing; empty text or
     * text that is not valid JSON also counts as missing.
     */
    private static boolean isParamsMissing(@NonNull String params, @NonNull String... keys) {
        boolean isMissing = false;
        if (TextUtils.isEmpty(params)) {
            isMissing = true;
        } else {
            try {
                JSONObject paramsJson = new JSONObject(params);
                for (String key : keys) {
                    if (!paramsJson.has(key) || TextUtils.isEmpty(paramsJson.getString(key))) {
                        isMissing = true;
                    }
                }
            } catch (JSONException e) {
                log.e("error", e);
                isMissing = true;
            }
        }
        return isMissing;
    }

    /**
     * The path ends in a separator and sits under the app's external files directory, inside a
     * "myMail" folder.
     */
    public static void setDirectory(@NonNull Context context) {
        directory = context.getExternalFilesDir(null) + File.separator + "myMail" + File.separator;
    }

}
