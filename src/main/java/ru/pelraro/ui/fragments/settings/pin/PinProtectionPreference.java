/*
 * A settings entry for PIN protection whose title and click target depend on device state. The
 * title is recomputed on every bind. It mentions fingerprint only when the fingerprint permission
 * is granted and FingerprintHelper reports fingerprint available. A click opens PIN change when a
 * PIN is already enabled, started for a result under VALIDATE_PIN_BEFORE_ENTER_SETTINGS; otherwise
 * it opens the protection settings screen.
 */
package ru.pelraro.ui.fragments.settings.pin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.pin.FingerprintHelper;
import ru.pelraro.pin.PinChangeActivity;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.settings.ProtectionSettingsActivity;

public class PinProtectionPreference extends Preference {

    public PinProtectionPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PinProtectionPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinProtectionPreference(Context context) {
        this(context, null);
    }

    @Override
    protected void onBindView(View view) {
        // Set before super.onBindView so the title view being bound shows the freshly computed
        // text.
        setTitle(getTitleResId(getContext()));
        super.onBindView(view);
    }

    public static int getTitleResId(Context context) {
        // Both conditions must hold. A granted permission on a device without usable fingerprint
        // hardware still yields the plain pin_protection title.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT)
                == PackageManager.PERMISSION_GRANTED && FingerprintHelper.isFingerprintAvailable(context)) {
            return R.string.pin_protection_and_finger;
        }
        return R.string.pin_protection;
    }

    @Override
    protected void onClick() {
        if (ProtectionSettingsActivity.isPinEnabled(getContext())) {
            openPinChange();
        } else {
            openProtectionSettings();
        }
    }

    private void openProtectionSettings() {
        Intent intent = new Intent(getContext(), ProtectionSettingsActivity.class);
        ((Activity) getContext()).startActivity(intent);
    }

    private void openPinChange() {
        // Both launches cast the context to Activity, so the preference must be hosted in an
        // Activity. This request code is one of the two that PinCheckerDelegate.handlePinResult
        // recognizes.
        Intent intent = new Intent((Activity) getContext(), PinChangeActivity.class);
        intent.setAction("action_validate_pin");
        intent.putExtra("pin_change_extra_key_title", R.string.pin_protection);
        ((Activity) getContext()).startActivityForResult(intent, RequestCode.VALIDATE_PIN_BEFORE_ENTER_SETTINGS.id());
    }
}
