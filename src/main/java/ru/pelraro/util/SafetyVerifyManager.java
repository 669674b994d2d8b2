/*
 * Requests a SafetyNet attestation from Google Play Services and keeps the returned JWS string for
 * later reads. requestAttestation clears earlier state, builds a random nonce and starts the
 * attest task, which reports back through the two listener fields. Those listeners and
 * cancelRequest share two fields, the stored result and a cancel flag, with no locking.
 * getJwsResult returns null until a success callback stores a non-empty result. A cancel only
 * takes effect when the next callback arrives.
 */
package ru.pelraro.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.my.mail.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Random;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.GooglePlayServicesUtil;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "SafetyVerifyManager")
public class SafetyVerifyManager {

    private final static Log log = Log.getLog(SafetyVerifyManager.class);

    /**
     * Cleared by reset at the start of every request, so it holds only a result from the latest
     * request, and a failed request leaves it null.
     */
    private String safetyJwsResult;
    /**
     * Set by cancelRequest and read by both listeners; whichever callback comes next drops its
     * outcome and calls reset, which also clears this flag.
     */
    private boolean cancelled;
    /**
     * SecureRandom supplies the unpredictable leading bytes of each nonce.
     */
    private final Random random = new SecureRandom();

    /**
     * No constructor is used here; the instance is whatever object the app's Locator returns for
     * this class.
     */
    public static SafetyVerifyManager getInstance(Context context) {
        Locator locator = Locator.from(context);
        return locator.locate(SafetyVerifyManager.class);
    }

    private final OnSuccessListener<SafetyNetApi.AttestationResponse> successListener =
            new OnSuccessListener<SafetyNetApi.AttestationResponse>() {
                @Override
                public void onSuccess(SafetyNetApi.AttestationResponse attestationResponse) {
                    if (cancelled) {
                        log.d("SafetyNet request was cancelled");
                        reset();
                        return;
                    }
                    // A null or empty JWS is only logged and not stored, so getJwsResult keeps
                    // returning null after such a response.
                    String result = attestationResponse.getJwsResult();
                    if (!TextUtils.isEmpty(result)) {
                        log.d("On safety verify complete");
                        safetyJwsResult = result;
                    } else {
                        log.w("Invalid jws response");
                    }
                }
    };

    private final OnFailureListener failureListener = new OnFailureListener() {
        @Override
        public void onFailure(Exception e) {
            if (cancelled) {
                log.d("SafetyNet request was cancelled");
                reset();
                return;
            }
            // ApiException carries a status code, which is turned into readable text; any other
            // exception is logged by its message alone.
            if (e instanceof ApiException) {
                ApiException apiException = (ApiException) e;
                log.w("Error : Status code : " + CommonStatusCodes.getStatusCodeString(apiException.getStatusCode())
                        + ". Status message : " + apiException.getStatusMessage()
                );
            } else {
                log.w("Error : " + e.getMessage());
            }
        }
    };

    public void requestAttestation(Context context) {
        // reset runs first so that a result or cancel flag left by an earlier request cannot leak
        // into this one.
        reset();
        // The application context keeps the SafetyNet client from holding the caller's Activity.
        context = context.getApplicationContext();
        if (GooglePlayServicesUtil.isAvailable(context)) {
            String packageName = "com.my.mail";
            // The nonce is 24 random bytes followed by the package name and the current
            // milliseconds, for example "com.my.mail" plus a 13-digit time gives 24 text bytes, 48
            // bytes in all.
            byte[] nonce = buildNonce(packageName + System.currentTimeMillis());
            String apiKeyString = context.getString(R.string.google_api_key);
            log.d("Started request in safetyNet API");
            SafetyNet.getClient(context)
                    .attest(nonce, apiKeyString)
                    .addOnSuccessListener(successListener)
                    .addOnFailureListener(failureListener);

        } else {
            log.w("PlayServices is not available");
        }
    }

    /**
     * Only sets the flag; the running attest task is not stopped, and its result is thrown away
     * when its callback fires. A following requestAttestation clears the flag again.
     */
    public void cancelRequest() {
        log.d("Cancel safetyNet request");
        cancelled = true;
    }

    public String getJwsResult() {
        return safetyJwsResult;
    }

    private void reset() {
        safetyJwsResult = null;
        cancelled = false;
    }

    /**
     * Writes the random bytes first and then the text encoded in the platform default charset,
     * returning the combined buffer.
     */
    private byte[] buildNonce(String data) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        try {
            stream.write(bytes);
            stream.write(data.getBytes(Charset.defaultCharset()));
        } catch (IOException e) {
            return stream.toByteArray();
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                log.e(e.getMessage(), e);
            }
        }

        return stream.toByteArray();
    }
}
