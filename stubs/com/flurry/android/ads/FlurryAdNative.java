// Stand-in for the Flurry ads SDK's native ad: fetches no ad and reports a fetch error to its listener.
package com.flurry.android.ads;

import android.content.Context;
import android.view.View;
import android.os.Handler;
import android.os.Looper;

public class FlurryAdNative {
    private FlurryAdNativeListener listener;

    public FlurryAdNative(Context context, String adSpace) {
    }

    public void setListener(FlurryAdNativeListener listener) {
        this.listener = listener;
    }

    public void setTargeting(FlurryAdTargeting targeting) {
    }

    /** Answers on the main thread that no ad was fetched (error code 0: no fill). */
    public void fetchAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(FlurryAdNative.this, FlurryAdErrorType.FETCH, 0);
                }
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public FlurryAdNativeAsset getAsset(String name) {
        return null;
    }

    /** The view is not tracked: no ad is ever shown in it. */
    public void setTrackingView(View view) {
    }

    public void removeTrackingView() {
    }
}
