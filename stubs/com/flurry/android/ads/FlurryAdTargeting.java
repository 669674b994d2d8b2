// Stand-in for the Flurry ads SDK's targeting: accepted; no ad server reads it.
package com.flurry.android.ads;

public class FlurryAdTargeting {
    public void setEnableTestAds(boolean enable) {
    }
}
