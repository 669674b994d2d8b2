/*
 * An ad interstitial activity that does nothing on reaching the top and finishes itself once it
 * stops being on top.
 */
package ru.pelraro.ui.fragments.mailbox;

import com.facebook.ads.AudienceNetworkActivity;

import ru.pelraro.utils.lifecycle.OnTopStateListener;

public class FbInterstitial extends AudienceNetworkActivity implements OnTopStateListener {
    @Override
    public void onTop() {
    }

    @Override
    public void onNotTop() {
        // Checked so finish() is not requested again while already finishing.
        if (!isFinishing()) {
            finish();
        }
    }
}
