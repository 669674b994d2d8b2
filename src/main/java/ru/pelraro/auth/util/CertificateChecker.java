package ru.pelraro.auth.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Lets an app that calls one of the app's services through only when it is allowed: its package
 * must be listed and one of its signing certificates must have a listed SHA-256 fingerprint.
 */
public class CertificateChecker {

    private final Config config;

    public CertificateChecker(Config config) {
        this.config = config;
    }

    /**
     * Throws when the package is not listed (or unknown to the device), or when none of its
     * certificates is one allowed for it.
     */
    public void checkPackage(String packageName) throws UnknownPackage, InvalidCertificate, NotInternalClient {
        if (packageName == null) {
            throw new UnknownPackage("No package");
        }
        Set<String> allowed = config.getAllowedFingerprints(packageName);
        if (allowed == null || allowed.isEmpty()) {
            throw new UnknownPackage(packageName);
        }
        for (String fingerprint : getFingerprints(packageName)) {
            if (allowed.contains(fingerprint)) {
                return;
            }
        }
        throw new InvalidCertificate(packageName);
    }

    /**
     * The same as checkPackage.
     */
    public void check(String packageName) throws UnknownPackage, InvalidCertificate, NotInternalClient {
        checkPackage(packageName);
    }

    @SuppressWarnings("deprecation")
    private Set<String> getFingerprints(String packageName) throws UnknownPackage {
        Set<String> fingerprints = new HashSet<>();
        try {
            PackageInfo info = config.getContext().getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info.signatures != null) {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                for (Signature signature : info.signatures) {
                    fingerprints.add(toHex(digest.digest(signature.toByteArray())));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new UnknownPackage(packageName);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return fingerprints;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(String.format(Locale.US, "%02X", b));
        }
        return builder.toString();
    }

    /**
     * Which apps are allowed.
     */
    public interface Config {

        Context getContext();

        /**
         * The fingerprints (SHA-256 of a signing certificate, upper-case hex) allowed for the
         * package; null or empty when the package is not allowed.
         */
        Set<String> getAllowedFingerprints(String packageName) throws NotInternalClient;
    }

    /**
     * The allowed apps listed in an asset of the app: a JSON object from package name to the
     * array of its allowed fingerprints. Without the asset no app is allowed.
     */
    public static class CheckLocalAllowedAppsConfig implements Config {

        private final Context context;
        private final String assetName;
        private JSONObject allowedApps;

        public CheckLocalAllowedAppsConfig(Context context, String assetName) {
            this.context = context;
            this.assetName = assetName;
        }

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public synchronized Set<String> getAllowedFingerprints(String packageName) {
            if (allowedApps == null) {
                allowedApps = readAllowedApps();
            }
            JSONArray fingerprints = allowedApps.optJSONArray(packageName);
            if (fingerprints == null) {
                return Collections.emptySet();
            }
            Set<String> result = new HashSet<>();
            for (int i = 0; i < fingerprints.length(); i++) {
                result.add(fingerprints.optString(i).replace(":", "").toUpperCase(Locale.US));
            }
            return result;
        }

        private JSONObject readAllowedApps() {
            try (InputStream in = context.getAssets().open(assetName)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                return new JSONObject();
            }
        }
    }

    /**
     * The apps allowed for an OAuth client id: those the server registered for it. This build has
     * no request for that list, so no app is allowed.
     */
    public static class CheckRemoteFingerprint implements Config {

        private final Context context;
        private final String clientId;

        public CheckRemoteFingerprint(Context context, String clientId) {
            this.context = context;
            this.clientId = clientId;
        }

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public Set<String> getAllowedFingerprints(String packageName) {
            return Collections.emptySet();
        }
    }

    /**
     * The calling package is not one of the allowed apps.
     */
    public static class UnknownPackage extends Exception {
        public UnknownPackage(String packageName) {
            super(packageName);
        }
    }

    /**
     * The calling package is allowed, but not signed with an allowed certificate.
     */
    public static class InvalidCertificate extends Exception {
        public InvalidCertificate(String packageName) {
            super(packageName);
        }
    }

    /**
     * The calling app is not a client of the app's own services.
     */
    public static class NotInternalClient extends Exception {
        public NotInternalClient(String message) {
            super(message);
        }
    }
}
